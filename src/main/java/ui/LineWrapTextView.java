/*
 * TextView that draws its own text instead of TextView's. On the first measure it breaks text into
 * lines by adding up per-character widths against the content width, and sizes its height as line
 * count times line height plus padding. onDraw paints each line and spreads the words of non-final
 * lines across the width. getText and setText use the view's own text field. While the view is off
 * screen, the first draw is put off with a Timer, which the next draw or a detach cancels.
 */
package ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.fortune.FetchTimeoutTask;
import app.lang.AppUtils;

import java.util.Timer;
import java.util.Vector;

public final class LineWrapTextView extends TextView
{
	public Activity activity = null;
	public String text = null;
	public String[] lines = null;
	public Drawable foregroundDrawable = null;
	public final Rect visibleRect = new Rect();
	/**
	 * True until the first onDraw; only that draw checks visibility, so later draws paint even
	 * when off screen.
	 */
	public boolean awaitingVisible = true;
	public Timer retryTimer = null;
	/**
	 * -1 sets no floor, since a measured height is never below 0.
	 */
	public int minHeight = -1;

	public LineWrapTextView(Activity context)
	{
		super(context);
		activity = context;
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Lines are built on the first measure only; later measures reuse them.
		if(lines==null)
			setLineArray(width);
		int lineCount = (lines!=null) ? lines.length : 0;
		int dh = getPaddingTop() + getPaddingBottom();
		// Example: 3 lines of height 40 with 10 px top and bottom padding give 140, raised to
		// minHeight if that is larger.
		int height = getLineHeight()*lineCount + dh;
		height = Math.max(height, minHeight);

		setMeasuredDimension(width, height);
	}

	@Override
	public final void onDetachedFromWindow()
	{
		try
		{ if(retryTimer!=null) retryTimer.cancel(); }catch(Exception e){}
		retryTimer = null;

		super.onDetachedFromWindow();
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		// Cleared before the check so the delayed retry draws unconditionally.
		boolean retry = awaitingVisible;

		awaitingVisible = false;

		try
		{ if(retryTimer!=null) retryTimer.cancel(); }catch(Exception e){}
		retryTimer = null;

		//假设现在的视图不在可见区域, 延时重绘
		if(retry&&!this.getLocalVisibleRect(visibleRect))
		{
			// Nothing is painted now; the task is given this view and 4 and runs 100 ms later on
			// the timer's thread.
			FetchTimeoutTask task = new FetchTimeoutTask(this, 4);
			retryTimer = new Timer();
			retryTimer.schedule(task, 100);
			return;
		}

		//绘制文字
		if(lines!=null)
		{
			float lineHeight = (float)this.getLineHeight();
			float x = this.getPaddingLeft();
			float textSize = (float)this.getTextSize();
			float baseline = (float)this.getPaddingTop()+textSize;
			float lineWidth = (float)this.getWidth()-x-this.getPaddingRight();
			int height = this.getHeight();
			int textCnt = (lines!=null) ? lines.length : 0;
			// Centres the text block: half the slack, in integer division, shifts the first
			// baseline; example: height 200, padding 10+10, 3 lines of 40 leave 60, so the
			// baseline moves down 30.
			float dy = baseline+((height - (getPaddingTop()+getPaddingBottom()+(getLineHeight()*textCnt)))/2);

			Rect rect = new Rect();
			boolean clip = canvas.getClipBounds(rect);
			Paint paint = getPaint();
			int color = getTextColors().getDefaultColor();
			paint.setColor(color);
			// Lines wholly outside the canvas clip are skipped but still advance dy.
			for(int line=0; line<lines.length; line++)
			{
				//优化仅绘制可见部分
				if(clip&&(dy<rect.top||(dy-textSize)>rect.bottom))
				{
					dy += lineHeight;
					continue;
				}
				String str = lines[line].trim();
				// setLineArray keeps a newline inside its line, so an empty line or one ending in
				// a newline marks a paragraph end and is drawn left-aligned after trim.
				boolean isEndOfPara = (lines[line].length()==0) || (lines[line].charAt(lines[line].length()-1)=='\n');
				//非最后一行且不是一段结尾, 则平分每个字之间的间距
				if(!isEndOfPara&&(line!=lines.length-1)&&str.length()>0&&str.indexOf(' ')>=0)
				{
					String[] words = AppUtils.splitString(str, " ");
					float[] wordWidthArray = new float[words.length];
					float wordGross = 0f;
					for(int i=0; i<words.length; i++)
					{
						float wordWidth = (float)paint.measureText(words[i]);
						wordGross += wordWidth;
						wordWidthArray[i] = wordWidth;
					}
					// Gap per word boundary is leftover width over gap count; example: width 300,
					// three words totalling 240, two gaps of 30. A gap wider than textSize falls
					// back to normal spacing, so a short line is not stretched.
					float charInterval = (lineWidth-wordGross)/(words.length-1);
					if(charInterval>textSize)
					{
						canvas.drawText(str, x, dy, paint);
					}
					else
					{
						float wx = x;
						for(int i=0; i<words.length; i++)
						{
							canvas.drawText(words[i], wx, dy, paint);
							wx += wordWidthArray[i]+charInterval;
						}
					}
				}
				//最后一行或是一段的结尾, 不平分每个字之间的间距
				else
				{
					canvas.drawText(str, x, dy, paint);
				}
				dy += lineHeight;
			}
			//画出需要的前景
			if(foregroundDrawable!=null)
			{
				// Drawn last over the text, stretched to the full view, and only when lines exist.
				foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
				foregroundDrawable.draw(canvas);
			}
		}
	}

	@Override
	public CharSequence getText()
	{
		return text;
	}

	/**
	 * Only stores the string for setLineArray; TextView's own text and layout are not touched.
	 */
	public void setText(String text)
	{
		this.text = text;
	}

	private void setLineArray(int viewWidth)
	{
		try
		{
			// Content width; the character whose width pushes the total past it starts the next
			// line, so breaks can fall mid-word.
			float divWidth = viewWidth-this.getPaddingLeft()-this.getPaddingRight();
			Paint paint = getPaint();
			Vector vLine = new Vector();
			String str = text;
			int rows = 0;
			// At most 1000 rows are produced; text beyond them is dropped.
			int cnt = 1000;
			while((rows++)<cnt)
			{
				float width = 0;
				int cix = 0;
				while(cix<str.length())
				{
					char c = str.charAt(cix);
					if(c=='\n')
					{
						cix++;
						break;
					}
					String ch = String.valueOf(c);
					width += paint.measureText(ch);
					if(width>divWidth)
						break;
					cix++;
				}
				// cix is 0 when the text is empty or its first character alone is wider than the
				// content width; breaking here stops endless empty rows.
				if(cix<=0)
				{
					break;
				}
				if(cix>=str.length())
				{
					vLine.add(str);
					break;
				}
				String line = str.substring(0, cix);
				vLine.add(line);
				// Strips leading spaces and carriage returns from the rest, one character per
				// pass, since cix becomes 1.
				while(true)
				{
					str = str.substring(cix);
					//跳过下一行行首的空格和回车
					if(str.length()<1
							||(str.charAt(0)!=' '
							&&str.charAt(0)!='\r'))
						break;
					cix = 1;
				}
			}
			int cnt2 = vLine.size();
			this.lines = new String[cnt2];
			for(int i=0;i<cnt2;i++)
			{
				this.lines[i] = (String)vLine.elementAt(i);
			}
		}
		catch(Exception e)
		{
			// Any failure, including null text, leaves lines null, so nothing is drawn and the
			// height is padding or minHeight.
			lines = null;
		}
	}
	
	public void setForegroundDrawable(Drawable drawable)
	{
		this.foregroundDrawable = drawable;
	}

	@Override
	public void setMinHeight(int minHeight)
	{
		// Stored only for onMeasure; TextView's own minimum height stays unchanged.
		this.minHeight = minHeight;
	}
}
