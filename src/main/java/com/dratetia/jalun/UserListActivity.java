/*
 * Shows a list of saved users so one can be picked as the current user or as the partner,
 * depending on the list type passed by the launching intent. onCreate reads that type and the
 * content extras, and each onResume rebuilds the whole screen through buildUserListView, carrying
 * the old list's scroll position over to the new list. A press on a row's select button stores the
 * choice, refreshes the mark on the visible rows with refreshCurrentUser, and then either goes
 * back or, for type 2, opens a preview of the requested content. A row's edit button and the
 * header add button open the user-add screen.
 */
package com.dratetia.jalun;

import app.fortune.AppUtils;
import app.fortune.DelayedTask;
import app.fortune.FortuneScreens;
import app.fortune.UserListAdapter;
import app.fortune.UserListItemView;
import app.fortune.UserStore;

import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.BaseActivity;
import ui.IconButton;
import ui.SortListener;
import ui.LayoutUtil;
import ui.ScrollListView;

import model.UserInfo;

import text.LayoutParamsFactory;

import ui.compat.ViewUtil;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

public class UserListActivity
  extends BaseActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener, AdResultListener, SortListener
{
  /**
   * Replaced by a new instance on every rebuild; the old instance is read first, only for its
   * scroll position.
   */
  public ScrollListView listView;
  /**
   * Picks the title from FortuneScreens.menuTitles, the guide prompt and what a select press does:
   * 0 and 2 choose the current user, 1 the partner, and any other value gets a null prompt and
   * ignores select presses. It must be a valid index into menuTitles.
   */
  public int userListType;
  /**
   * This and contentsParam are passed unchanged to the preview screen when a user is picked in
   * list type 2.
   */
  public int contentsType;
  public String contentsParam;
  public boolean stateFlag;
  public boolean wasEnabled;
  public AdContainer rootLayout = null;
  
  public final void buildUserListView()
  {
    this.rootLayout = ViewUtil.ensureRoot(this.rootLayout, this, this);
    this.rootLayout.setBackgroundColor(AppUtils.creamColor);
    TextView localTextView = new TextView(this);
    ViewUtil.styleText(localTextView, FortuneScreens.menuTitles[this.userListType], Color.BLACK, 1, 49, 66, new Rect(0, 39, 0, 0));
    this.rootLayout.addView(localTextView, LayoutUtil.createFrameParams(0, 0, 1080, 144));
    View localBackButton = new IconButton(this);
    // Ids 101 and 102 are what onClick dispatches on.
    localBackButton.setId(101);
    localBackButton.setOnClickListener(this);
    localBackButton.setBackgroundResource(2131165301);
    this.rootLayout.addView(localBackButton, LayoutUtil.createFrameParams(48, 0, 96, 144));
    View localAddButton = new IconButton(this);
    localAddButton.setId(102);
    localAddButton.setOnClickListener(this);
    localAddButton.setBackgroundResource(2131165765);
    this.rootLayout.addView(localAddButton, LayoutUtil.createFrameParams(888, 0, 144, 144));
    int i = this.userListType;
    String localMessage;
    // For type 1 the prompt depends on AppUtils.hasMatchingUser, and for types 0 and 2 on whether
    // a current user exists; in each pair, one prompt asks the user to pick and the other asks
    // them to register.
    if ((i != 0) && (i != 2))
    {
      if (i == 1) {
        localMessage = AppUtils.hasMatchingUser(this) ? "상대를 선택하세요" : "상대의 사주정보를 등록하세요";
      } else {
        localMessage = null;
      }
    }
    else if (AppUtils.getCurrentUser(this) != null) {
      localMessage = "운세를 볼 사용자를 선택하세요";
    } else {
      localMessage = "사주정보를 등록하세요";
    }
    TextView localGuideView = new TextView(this);
    ViewUtil.styleText(localGuideView, localMessage, Color.BLACK, 0, 49, 42, new Rect(0, 60, 0, 0));
    this.rootLayout.addView(localGuideView, LayoutUtil.createFrameParams(0, 144, 1080, 120));
    // The old list's scroll position is read before the list is replaced, and an exception here is
    // swallowed, so a failure only means the new list starts at the top.
    int[] localScrollPosition = null;
    if (this.listView != null) {
      try
      {
        localScrollPosition = this.listView.getScrollPositionY();
      }
      catch (Exception localException) {}
    }
    this.listView = new ScrollListView(this);
    this.listView.setDividerHeight(0);
    this.listView.setPadding(0, 0, 0, LayoutUtil.scale(36));
    this.listView.setOnItemClickListener(this);
    this.listView.setExtListViewSortListener(this);
    this.listView.setSortLayout(this.rootLayout);
    this.rootLayout.addView(this.listView, LayoutParamsFactory.create(264, 24, 264, 1032));
    AppUtils.getCurrentUser(this);
    // Partner mode, true only for type 1, decides which users UserStore returns and is also handed
    // to the adapter.
    boolean bool = false;
    if (this.userListType == 1) {
      bool = true;
    }
    UserListAdapter localAdapter = new UserListAdapter(UserStore.getInstance().getUsers(this, bool));
    localAdapter.activity = this;
    localAdapter.partnerMode = bool;
    this.listView.setAdapter(localAdapter);
    ScrollListView localListView = this.listView;
    // The saved position is applied only after the adapter is set, and errors are swallowed for
    // the same reason as above.
    if (localScrollPosition != null) {
      try
      {
        localListView.setInitPosition(localScrollPosition);
      }
      catch (Exception localException) {}
    }
    setContentView(this.rootLayout);
  }
  
  @Override
  public final void onBackPressed()
  {
    goBack();
  }
  
  @Override
  public void onClick(View view)
  {
    // 101 is the header back button and 102 the add button. Add passes -1 where the row edit
    // button passes the row's user id, and sets the partner flag when the list type is 1.
    int i = view.getId();
    if (i == 101) {
      goBack();
    } else if (i == 102) {
      startScreen(FortuneScreens.createUserAddIntent(this, -1, this.userListType == 1, false, -1, null));
    }
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // initialized is inherited state; when it is false the screen closes at once and returns
    // before reading any extras.
    if (!initialized)
    {
      finish();
      return;
    }
    Intent localIntent = getIntent();
    // Missing extras give type 0, contents type -1 and a null parameter.
    this.userListType = localIntent.getIntExtra("PARAM_NAME_USERLIST_TYPE", 0);
    this.contentsType = localIntent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", -1);
    this.contentsParam = localIntent.getStringExtra("PARAM_NAME_CONTENTS_PARAM");
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Rows are cast to UserListItemView. The pressed button id tells a select press (101) from an
    // edit press (102), and any other press does nothing.
    UserListItemView localItemView = (UserListItemView)view;
    Intent localIntent;
    if (localItemView.getPressedButtonID() == 101)
    {
      UserInfo localItem = localItemView.getItem();
      int i = this.userListType;
      // Type 0 stores the pick as the current user, updates the visible rows' marks, confirms with
      // a toast and goes back.
      if (i == 0)
      {
        AppUtils.setCurrentUser(localItem.id, this);
        refreshCurrentUser(false);
        app.lang.AppUtils.showToast(this, "현재 사용자가 " + localItem.name + "님으로 변경되었습니다.");
        goBack();
        return;
      }
      if (i == 1)
      {
        // Type 1 writes the partner id straight to CONFIG_NAME_CURRENT_PARTNER, which
        // refreshCurrentUser(true) reads back immediately afterwards.
        app.lang.AppUtils.putIntPref(this, localItem.id, "CONFIG_NAME_CURRENT_PARTNER");
        refreshCurrentUser(true);
        app.lang.AppUtils.showToast(this, "궁합 상대가 " + localItem.name + "님으로 변경되었습니다.");
        goBack();
        return;
      }
      if (i != 2) {
        return;
      }
      // Type 2 makes the pick current as type 0 does, but then closes this list and opens the
      // preview for contentsType and contentsParam instead of going back.
      AppUtils.setCurrentUser(localItem.id, this);
      refreshCurrentUser(false);
      app.lang.AppUtils.showToast(this, "현재 사용자가 " + localItem.name + "님으로 변경되었습니다.");
      finish();
      localIntent = FortuneScreens.createPreviewIntent(this, this.contentsType, this.contentsParam, false, false);
    }
    else
    {
      if (localItemView.getPressedButtonID() != 102) {
        return;
      }
      // Edit opens the add screen for the row's user id with the partner flag off, whatever the
      // list type.
      localIntent = FortuneScreens.createUserAddIntent(this, localItemView.getItem().id, false, false, -1, null);
    }
    startScreen(localIntent);
  }
  
  @Override
  public final void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth)
  {
    // The layout scale is recomputed from the new height before sizes are updated. The follow-up
    // work runs later through a DelayedTask with code 14, scheduled with a delay of 10.
    LayoutUtil.setupLayout(this);
    LayoutUtil.setScale(newHeight);
    AppUtils.updateLayoutSizes(this);
    DelayedTask localTask = new DelayedTask(this, 14);
    app.lang.AppUtils.scheduleTask(new ActionRunnable(this, localTask), 10);
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    buildUserListView();
  }
  
  public final void refreshCurrentUser(boolean partner)
  {
    // Only rows currently present as child views of the list are updated. The id read defaults to
    // -1 when the preference is unset.
    int i = this.listView.getChildCount();
    int n;
    if (partner) {
      n = app.lang.AppUtils.getIntPref(this, -1, "CONFIG_NAME_CURRENT_PARTNER");
    } else {
      n = app.lang.AppUtils.getIntPref(this, -1, "CONFIG_NAME_CURRENT_USER");
    }
    for (int m = 0; m < i; m++)
    {
      View localView = this.listView.getChildAt(m);
      if ((localView instanceof UserListItemView)) {
        ((UserListItemView)localView).setCurrentUser(n);
      }
    }
  }
}
