/*
 * Opens a read-only SQLite fortune database that is copied from the app's assets to a local path,
 * and also serves as a holder whose two Object fields change meaning with the constructor used.
 * Query methods treat those fields as the database and a cached similar-word map, the color
 * constructors fill them with int and float arrays, and the listener callbacks cast them to ad,
 * review and billing objects. getInstance builds one shared database instance on first use. Its
 * constructor compares the local file size with the asset size, copies the asset again when they
 * differ, and then opens the file. Dream search assembles its SQL from fragments with positional
 * arguments, while the other lookups run fixed queries and pass most text columns through
 * TextCodec.decode with the EUC-KR charset before filling records.
 */
package app.fortune;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.EditText;

import app.lang.AppUtils;
import app.calendar.CalendarRecord;
import ads.ui.AdSdkLauncher;
import ads.ui.AdScreenListener;
import ads.ui.AdUnitIds;
import app.billing.BillingManager;
import crypto.TextCodec;
import dailytarot.DailyTarot;
import app.typeface.TypefaceHolder;
import app.runner.NetworkTask;
import text.LayoutParamsFactory;
import tojung.TojungRecord;
import ui.BaseActivity;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.dratetia.jalun.AdScreenActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements the review, ad-paid and purchase-acknowledge listeners, so one instance can be
 * registered as any of them once it holds the matching payloads.
 */
public final class FortuneDatabase
        implements OnCompleteListener, OnPaidEventListener, AcknowledgePurchaseResponseListener {

    /**
     * Shared database instance created by getInstance; it stays null until a construction
     * succeeds.
     */
    public static FortuneDatabase instance;

    // Selects the role of this instance; set by each constructor.
    public final int kind;

    /**
     * Payload that depends on the role: the opened SQLiteDatabase for kind 0, an int array for
     * kind 14, and in the callbacks the InterstitialAd, BaseActivity or Purchase that each handler
     * casts it to.
     */
    public Object database;

    /**
     * Second payload that depends on the role: the similar-word Hashtable built on first search
     * for the database instance, a float array of fractions for kind 14, and in the callbacks the
     * AdSdkLauncher or AdUnitIds, ReviewManager or BillingManager.
     */
    public Object delegate;

    /**
     * Leaves both payload fields null, so a query or callback that casts them needs them assigned
     * before it runs.
     */
    public FortuneDatabase(int kind) {
        this.kind = kind;
    }

    /**
     * Two int values paired with fractions 0 and 1, so the two arrays line up index for index.
     */
    public FortuneDatabase(int startColor, int endColor) {
        this.kind = 14;
        this.database = new int[]{startColor, endColor};
        this.delegate = new float[]{0.0F, 1.0F};
    }

    /**
     * Three int values paired with evenly spaced fractions 0, 0.5 and 1.
     */
    public FortuneDatabase(int startColor, int centerColor, int endColor) {
        this.kind = 14;
        this.database = new int[]{startColor, centerColor, endColor};
        this.delegate = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * A local copy whose size matches the asset is only opened, and any other local copy is
     * replaced first. IOException from creating the folders or the output stream reaches the
     * caller.
     */
    public FortuneDatabase(Context context) throws IOException {
        this.kind = 0;
        if (this.database == null) {
            File file = new File(app.fortune.AppUtils.orientDbPath);
            boolean reCopy = false;
            if (!file.exists()) {
                reCopy = true;
            } else {
                long dbFileSize = file.length();

                // Size of the bundled database as reported by available() on the asset stream, or
                // the sum of those values over its parts.
                int assetFileLen = 0;
                try {
                    AssetManager assetManager = context.getResources().getAssets();
                    InputStream inputStream = assetManager.open("orient.db",
                            AssetManager.ACCESS_BUFFER);
                    assetFileLen = inputStream.available();
                    inputStream.close();
                } catch (Exception e) {
                    // the database may be stored as numbered parts
                    for (int i = 0; i < 10240; i++) {
                        // Parts are opened in order from index 0, with a suffix made by
                        // AppUtils.padLeft(i, 3, '0'). The first part that fails to open ends the
                        // count, so the parts must be numbered without gaps.
                        try {
                            AssetManager assetManager = context.getResources().getAssets();
                            InputStream inputStream = assetManager.open("orient.db." + AppUtils.padLeft(i, 3, '0'),
                                    AssetManager.ACCESS_BUFFER);
                            assetFileLen += inputStream.available();
                            inputStream.close();
                        } catch (Exception e2) {
                            break;
                        }
                    }
                }

                // Any difference, larger or smaller, triggers a new copy; a local file of 0 bytes
                // against a nonzero asset size is copied again too.
                if (dbFileSize != assetFileLen) {
                    reCopy = true;
                }
            }

            if (reCopy) {
                file = new File(app.fortune.AppUtils.orientDbPath);
                if (file.exists()) {
                    // The old file is removed before writing, and the output stream below is also
                    // opened with append set to false.
                    file.delete();
                }
                // Creates any missing parent folders before the file is opened for writing.
                String fullName = createFolder(app.fortune.AppUtils.orientDbPath);

                FileOutputStream fos = new FileOutputStream(fullName, false);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                try {
                    AssetManager assetManager = context.getResources().getAssets();
                    InputStream inputStream = assetManager.open("orient.db",
                            AssetManager.ACCESS_BUFFER);
                    BufferedInputStream bis = new BufferedInputStream(inputStream);
                    // Copies in 10 KB chunks and writes only readLen bytes of each read, so a
                    // short last chunk adds no stale bytes.
                    int divLen = 10 * 1024;
                    byte[] buf = new byte[divLen];
                    int readLen = -1;
                    while ((readLen = bis.read(buf)) != -1) {
                        bos.write(buf, 0, readLen);
                    }

                    bis.close();
                    bos.close();
                } catch (Exception e) {
                    // When the single asset cannot be opened, the numbered parts are appended one
                    // after another to the same output stream, so their order forms the file.
                    for (int i = 0; i < 10240; i++) {
                        try {
                            AssetManager assetManager = context.getResources().getAssets();
                            InputStream inputStream = assetManager.open("orient.db." + AppUtils.padLeft(i, 3, '0'),
                                    AssetManager.ACCESS_BUFFER);
                            BufferedInputStream bis = new BufferedInputStream(inputStream);
                            int divLen = 10 * 1024;
                            byte[] buf = new byte[divLen];
                            int readLen = -1;
                            while ((readLen = bis.read(buf)) != -1) {
                                bos.write(buf, 0, readLen);
                            }

                            bis.close();
                        } catch (Exception e2) {
                            break;
                        }
                    }

                    // The output is closed once, after the last part has been written.
                    bos.close();
                }
            }

            // Opened read-only and without localized collators, so queries run against the copied
            // file as it is and no writes go through this handle.
            this.database = SQLiteDatabase.openDatabase(app.fortune.AppUtils.orientDbPath,
                    null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
    }

    /**
     * Stores the two payloads with delegate given first and database third.
     */
    public FortuneDatabase(Object delegate, int kind, Object database, boolean marker) {
        this.kind = kind;
        this.delegate = delegate;
        this.database = database;
    }

    /**
     * Stores the same two payloads as the four-argument form, with database given first.
     */
    public FortuneDatabase(Object database, Object delegate, int kind) {
        this.kind = kind;
        this.database = database;
        this.delegate = delegate;
    }

    /**
     * Copies paired entries from the two lists. positions needs at least as many elements as
     * colors, and each element must unbox as Integer and Float, or a cast or index exception is
     * thrown.
     */
    public FortuneDatabase(ArrayList colors, ArrayList positions) {
        this.kind = 14;
        int size = colors.size();
        this.database = new int[size];
        this.delegate = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.database)[i] = (Integer) colors.get(i);
            ((float[]) this.delegate)[i] = (Float) positions.get(i);
        }
    }

    // Creates the missing parent folders and returns the path with '/' separators.
    private static String createFolder(String fullName) throws FileNotFoundException {
        // Null is rejected with FileNotFoundException, so callers catch the same exception type as
        // for folder failures.
        if (fullName == null)
            throw new FileNotFoundException("파일이름 : null");

        fullName = fullName.replace('\\', '/');
        // Starting the search at index 1 skips a leading '/', so the root is never created, and
        // each later '/' ends a directory prefix. For '/data/x/y.db' the prefixes are '/data' and
        // then '/data/x', and the last segment is left for the caller to create as a file.
        int pos = fullName.indexOf('/', 1);
        while (pos != -1) {
            String dir = fullName.substring(0, pos);
            File fdir = new File(dir);
            if (!fdir.exists()) {
                if (!fdir.mkdir()) {
                    throw new FileNotFoundException("폴더 만들기 실패");
                }
            } else {
                // An existing entry with the directory's name that is a plain file stops the walk
                // with an exception.
                if (!fdir.isDirectory()) {
                    throw new FileNotFoundException("폴더 이름과 같은 파일 이름이 이미 존재하여 파일 만들기 실패");
                }
            }

            pos = fullName.indexOf('/', pos + 1);
        }

        return fullName;
    }

    /**
     * Synchronized so two threads cannot copy and open the database at the same time. When
     * construction throws, null is returned and instance stays null, so the next call starts over.
     */
    public static synchronized FortuneDatabase getInstance(Context context) {
        try {
            if (instance == null) {
                instance = new FortuneDatabase(context);
            }
        } catch (Exception e) {
            return null;
        }

        return instance;
    }

    /* 태몽검색 *************************************************************/
    private static final String SQL_SEARCHDREAM_START_CLAUSE = "SELECT _id, title,";
    /**
     * Score fragments: a row whose keyword column matches any keyword in slash-delimited form
     * scores 200, one whose title contains any keyword scores 100, and every other row scores 0.
     */
    private static final String SQL_SEARCHDREAM_SCORE_CLAUSE = " CASE WHEN (";
    private static final String SQL_SEARCHDREAM_SCORE_FORMAT_K = " keyword LIKE ?";
    private static final String SQL_SEARCHDREAM_SCORE_FORMAT_T = " title LIKE ?";
    private static final String SQL_SEARCHDREAM_SCORE_CLAUSE_K_END = " ) THEN 200 WHEN (";
    private static final String SQL_SEARCHDREAM_SCORE_CLAUSE_T_END = " ) THEN 100 ELSE 0 END AS score";
    private static final String SQL_SEARCHDREAM_NO_SCORE = " 0 AS score";
    private static final String SQL_SEARCHDREAM_END_CLAUSE = " FROM DREAM_SEARCH_DATA";
    private static final String SQL_SEARCHDREAM_COMMA = " OR";
    private static final String SQL_SEARCHDREAM_WHERE_CLAUSE = " WHERE (";
    private static final String SQL_SEARCHDREAM_AND_CLAUSE = " AND (";
    /**
     * Matches a category only when it has '/' on both sides in ctg_keyword.
     */
    private static final String SQL_SEARCHDREAM_CTG_FORMAT = " ctg_keyword LIKE ?";
    private static final String SQL_SEARCHDREAM_CTG_END = " )";
    private static final String SQL_SEARCHDREAM_PREDICTION_FORMAT = " _id IN (";
    private static final String SQL_SEARCHDREAM_PREDICTION_END = ") )";
    private static final String SQL_SEARCHDREAM_SELECT_NUMBER = "SELECT dream_id FROM GOOD_DREAM WHERE ctg = ?";
    private static final String SQL_SEARCHDREAM_ORDER = " ORDER BY score DESC, _id ASC";
    /**
     * Caps the results at 300 rows.
     */
    private static final String SQL_SEARCHDREAM_LIMIT = " LIMIT 300";
    private static final String SIMILAR_WORD_SELECT_QUERY = "SELECT word FROM DREAM_SEARCH_SIMILAR";

    /**
     * Placeholders are appended in the same order as their values in selectArgs: score arguments,
     * then the keyword filters, then categories, then the good-dream ctg. Keywords are joined to
     * each other with AND, and each one is ORed over its similar words; categories are ORed with
     * each other. For keywords {"sea"} with no similar words, no categories and -1, the arguments
     * are '%/sea/%', '%sea%', '%sea%', '%sea%'.
     */
    public Cursor searchDreams(String[] keywords, String[] predictions, int isGoodDream) {
        StringBuffer sbQuery = new StringBuffer(SQL_SEARCHDREAM_START_CLAUSE);
        Vector<String> selectArgs = new Vector<String>();
        // Null or empty keywords give every row score 0, so rows are ordered by _id alone.
        if (keywords != null && keywords.length > 0) {
            sbQuery.append(SQL_SEARCHDREAM_SCORE_CLAUSE);
            for (int i = 0; i < keywords.length; i++) {
                if (i != 0)
                    sbQuery.append(SQL_SEARCHDREAM_COMMA);
                sbQuery.append(SQL_SEARCHDREAM_SCORE_FORMAT_K);
                // Each keyword gets one '?' here and one more in the title branch below, so n
                // keywords add 2n score arguments.
                selectArgs.add("%/" + keywords[i] + "/%");
            }
            sbQuery.append(SQL_SEARCHDREAM_SCORE_CLAUSE_K_END);
            for (int i = 0; i < keywords.length; i++) {
                if (i != 0)
                    sbQuery.append(SQL_SEARCHDREAM_COMMA);
                sbQuery.append(SQL_SEARCHDREAM_SCORE_FORMAT_T);
                selectArgs.add("%" + keywords[i] + "%");
            }
            sbQuery.append(SQL_SEARCHDREAM_SCORE_CLAUSE_T_END);
        } else {
            sbQuery.append(SQL_SEARCHDREAM_NO_SCORE);
        }
        sbQuery.append(SQL_SEARCHDREAM_END_CLAUSE);

        // Records whether WHERE has been written, so each later group opens with AND instead.
        boolean existsWhereClause = false;
        // 키워드
        if (keywords != null) {
            for (int i = 0; i < keywords.length; i++) {
                String strKeyword[];
                if (!existsWhereClause) {
                    sbQuery.append(SQL_SEARCHDREAM_WHERE_CLAUSE);
                    existsWhereClause = true;
                } else {
                    sbQuery.append(SQL_SEARCHDREAM_AND_CLAUSE);
                }

                // similar words are loaded once and kept in the delegate field
                if ((Hashtable) this.delegate == null) {
                    this.delegate = new Hashtable<String, String[]>();
                    Cursor similarCursor = null;
                    try {
                        similarCursor = ((SQLiteDatabase) this.database).rawQuery(SIMILAR_WORD_SELECT_QUERY, null);
                        String[] splitedWord;
                        while (similarCursor.moveToNext()) {
                            String tempWord = similarCursor.getString(0);
                            splitedWord = AppUtils.splitString(tempWord, "/");
                            Vector<String> similarVector = new Vector<String>();
                            for (int j = 0; j < splitedWord.length; j++) {
                                tempWord = splitedWord[j];
                                if (tempWord != null) {
                                    splitedWord[j] = tempWord.trim();
                                    if (splitedWord[j].length() > 0)
                                        similarVector.add(splitedWord[j]);
                                }
                            }
                            String[] similarOne = new String[similarVector.size()];
                            similarVector.toArray(similarOne);
                            for (int j = 0; j < similarOne.length; j++) {
                                ((Hashtable) this.delegate).put(similarOne[j], similarOne);
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        AppUtils.closeCursor(similarCursor);
                    }
                }

                // Uses an exact-match lookup: a keyword that is not in the map searches only for
                // itself.
                strKeyword = (String[]) ((Hashtable) this.delegate).get(keywords[i]);

                if (strKeyword == null) {
                    strKeyword = new String[]{keywords[i]};
                }
                // Unlike the score clause, each word here is matched as a plain substring in both
                // keyword and title, which adds two arguments per word.
                for (int j = 0; j < strKeyword.length; j++) {
                    if (j != 0) {
                        sbQuery.append(SQL_SEARCHDREAM_COMMA);
                    }
                    sbQuery.append(" keyword LIKE ? OR title LIKE ?");
                    selectArgs.add("%" + strKeyword[j] + "%");
                    selectArgs.add("%" + strKeyword[j] + "%");
                }
                sbQuery.append(SQL_SEARCHDREAM_CTG_END);
            }
        }

        // 계열 카테고리
        if (predictions != null && predictions.length > 0) {
            // Categories form one parenthesized OR group, joined to the keyword groups with AND.
            if (!existsWhereClause) {
                sbQuery.append(SQL_SEARCHDREAM_WHERE_CLAUSE);
                existsWhereClause = true;
            } else {
                sbQuery.append(SQL_SEARCHDREAM_AND_CLAUSE);
            }
            for (int i = 0; i < predictions.length; i++) {
                if (i != 0)
                    sbQuery.append(SQL_SEARCHDREAM_COMMA);
                sbQuery.append(SQL_SEARCHDREAM_CTG_FORMAT);
                selectArgs.add("%/" + predictions[i] + "/%");
            }
            sbQuery.append(SQL_SEARCHDREAM_CTG_END);
        }

        // The subquery keeps only dream ids listed in GOOD_DREAM under the given ctg. The closing
        // ') )' ends both the IN list and the group opened by WHERE or AND.
        if (isGoodDream >= 0) {
            if (!existsWhereClause) {
                sbQuery.append(SQL_SEARCHDREAM_WHERE_CLAUSE);
            } else {
                sbQuery.append(SQL_SEARCHDREAM_AND_CLAUSE);
            }
            sbQuery.append(SQL_SEARCHDREAM_PREDICTION_FORMAT);
            sbQuery.append(SQL_SEARCHDREAM_SELECT_NUMBER);
            sbQuery.append(SQL_SEARCHDREAM_PREDICTION_END);
            selectArgs.add(String.valueOf(isGoodDream));
        }

        sbQuery.append(SQL_SEARCHDREAM_ORDER);

        sbQuery.append(SQL_SEARCHDREAM_LIMIT);

        // Passes null rather than an empty array when there are no placeholders.
        String[] args = null;
        if (selectArgs.size() > 0) {
            args = new String[selectArgs.size()];
            selectArgs.toArray(args);
        }

        // The caller owns the returned cursor and must close it.
        Cursor cursor = ((SQLiteDatabase) this.database).rawQuery(sbQuery.toString(), args);
        return cursor;
    }

    /**
     * Returns null when no criterion is given, meaning predictions is null, isGoodDream is -1 and
     * there are no keywords. Otherwise it returns a Vector of MenuItem with each row's id and
     * title, which may be empty. A failing query or read ends the loop without notice and keeps
     * the items already added.
     */
    public Vector searchDreamList(String[] keywords, String[] predictions, int isGoodDream) {
        Vector dreams = null;
        // A non-null but empty predictions array still counts as a criterion here, and the search
        // then runs with no category filter.
        if (predictions != null || isGoodDream != -1 || (keywords != null && keywords.length > 0)) {
            Cursor cursor = null;
            dreams = new Vector();
            try {
                cursor = searchDreams(keywords, predictions, isGoodDream);
                while (cursor.moveToNext()) {
                    int number = cursor.getInt(0);
                    String title = cursor.getString(1);
                    MenuItem item = new MenuItem();
                    item.text = title;
                    item.itemId = number;
                    dreams.add(item);
                }
            } catch (Exception e) {
            } finally {
                AppUtils.closeCursor(cursor);
            }
        }
        return dreams;
    }

    /** The title, text and categories of a dream by its id; null when there is none. */
    public String[] getDreamText(int id) {
        Cursor cursor = null;
        try {
            cursor = ((SQLiteDatabase) this.database).rawQuery("SELECT title, contents, ctg_keyword FROM DREAM_SEARCH_DATA WHERE _id = ?", new String[]{String.valueOf(id)});
            // Only contents goes through TextCodec.decode; title and ctg_keyword are returned as
            // stored, and only the first matching row is used.
            return cursor.moveToNext() ? new String[]{cursor.getString(0), TextCodec.decode(cursor.getString(1), TextCodec.key, "EUC-KR"), cursor.getString(2)} : null;
        } catch (Exception e) {
            return null;
        } finally {
            AppUtils.closeCursor(cursor);
        }
    }

    /**
     * Builds a Question from the row with the given num, using the argument number rather than the
     * column. Returns null when no row matches or decoding throws.
     */
    public Question getPsychotestQuestion(int number) {
        Question question = null;
        Cursor cursor = null;
        String[] args = {String.valueOf(number)};
        try {
            cursor = ((SQLiteDatabase) this.database).rawQuery("SELECT num, ctg, title, question FROM PSYCHOTEST_QUESTION WHERE num = ?", args);
            if (cursor.moveToNext()) {
                cursor.getInt(1);
                String title = TextCodec.decode(cursor.getString(2), TextCodec.key, "EUC-KR");
                String strQuestion = TextCodec.decode(cursor.getString(3), TextCodec.key, "EUC-KR");
                question = new Question(number, title, strQuestion);
            }
        } catch (Exception e) {
            question = null;
        } finally {
            AppUtils.closeCursor(cursor);
        }
        return question;
    }

    /**
     * Returns all questions of one category in ascending num order. An error stops the collection
     * and returns what was gathered so far.
     */
    public Vector getPsychotestQuestions(int ctg) {
        Vector questions = new Vector();
        Cursor cursor = null;
        String[] args = {String.valueOf(ctg)};
        try {
            cursor = ((SQLiteDatabase) this.database).rawQuery("SELECT num, ctg, title, question FROM PSYCHOTEST_QUESTION WHERE ctg = ? ORDER BY num ASC", args);
            while (cursor.moveToNext()) {
                int number = cursor.getInt(0);
                String title = TextCodec.decode(cursor.getString(2), TextCodec.key, "EUC-KR");
                String strQuestion = TextCodec.decode(cursor.getString(3), TextCodec.key, "EUC-KR");
                questions.add(new Question(number, title, strQuestion));
            }
        } catch (Exception e) {
        } finally {
            AppUtils.closeCursor(cursor);
        }
        return questions;
    }

    /**
     * Returns the answer rows for one question in list_order. Each is wrapped in a Question that
     * carries the question's number, the decoded title and the decoded answer text.
     */
    public Vector getPsychotestAnswers(int number) {
        Vector answers = new Vector();
        Cursor cursor = null;
        String[] args = {String.valueOf(number)};
        try {
            cursor = ((SQLiteDatabase) this.database).rawQuery("SELECT num, list_order, title, answer FROM PSYCHOTEST_ANSWER WHERE num = ? ORDER BY list_order ASC", args);
            while (cursor.moveToNext()) {
                cursor.getInt(1);
                String title = TextCodec.decode(cursor.getString(2), TextCodec.key, "EUC-KR");
                String strAnswer = TextCodec.decode(cursor.getString(3), TextCodec.key, "EUC-KR");
                answers.add(new Question(number, title, strAnswer));
            }
        } catch (Exception e) {
        } finally {
            AppUtils.closeCursor(cursor);
        }
        return answers;
    }

    /**
     * The year argument is bound to the ctg column. Column values go into ScoreRecord fields in
     * select order: ctg to id, m_num to count, f_num to total and the decoded contents to label.
     * Returns null when no row matches or anything throws.
     */
    public ScoreRecord getHarmony(int year, int man, int wuman) {
        ScoreRecord data = null;
        Cursor cursor = null;
        String[] args = {String.valueOf(year), String.valueOf(man), String.valueOf(wuman)};
        try {
            cursor = ((SQLiteDatabase) this.database).rawQuery("SELECT ctg, m_num, f_num, contents FROM HARMONY WHERE ctg = ? AND m_num = ? AND f_num = ?", args);
            if (cursor.moveToNext()) {
                int _index = 0;
                // The second constructor argument differs per table: 0 here, 2 for HARMONY_LIGHT
                // and 1 for HARMONY_ANALYZE.
                data = new ScoreRecord((byte) 0, 0);
                data.id = cursor.getInt(_index++);
                data.count = cursor.getInt(_index++);
                data.total = cursor.getInt(_index++);
                data.label = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
            }
        } catch (Exception e) {
            data = null;
        } finally {
            AppUtils.closeCursor(cursor);
        }

        return data;
    }

    /**
     * Makes one HARMONY lookup per pair in wonguk, with pair[0] as the man number and pair[1] as
     * the woman number, and joins the texts with single spaces. A pair without a row is skipped;
     * null when no pair has one.
     */
    public String getHarmonyText(int ctg, int[][] wonguk) {
        String retVal = null;
        // A null wonguk throws NullPointerException, and each pair needs at least two elements.
        for (int i = 0; i < wonguk.length; i++) {
            int[] wongukNum = wonguk[i];
            ScoreRecord harmony = getHarmony(ctg, wongukNum[0], wongukNum[1]);
            if (harmony == null)
                continue;

            if (retVal == null) {
                retVal = harmony.label;
            } else {
                retVal = LayoutParamsFactory.appendPair(retVal, " ").
                        append(harmony.label).
                        toString();
            }
        }
        return retVal;
    }

    /**
     * Same lookup and field mapping as getHarmony, run against HARMONY_LIGHT.
     */
    public ScoreRecord getHarmonyLight(int ctg, int man, int wuman) {
        ScoreRecord data = null;
        Cursor cursor = null;
        String[] args = {String.valueOf(ctg), String.valueOf(man), String.valueOf(wuman)};
        try {
            cursor = ((SQLiteDatabase) this.database).rawQuery("SELECT ctg, m_num, f_num, contents FROM HARMONY_LIGHT WHERE ctg = ? AND m_num = ? AND f_num = ?", args);
            if (cursor.moveToNext()) {
                int _index = 0;
                data = new ScoreRecord((byte) 0, 2);
                data.id = (cursor.getInt(_index++));
                data.count = (cursor.getInt(_index++));
                data.total = (cursor.getInt(_index++));
                data.label = (TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR"));
            }
        } catch (Exception e) {
            data = null;
        } finally {
            AppUtils.closeCursor(cursor);
        }

        return data;
    }

    /**
     * Here man is bound to the sex column and wuman to num, and the row's ctg, sex and num go to
     * id, count and total.
     */
    public ScoreRecord getHarmonyAnalyze(int ctg, int man, int wuman) {
        ScoreRecord data = null;
        Cursor cursor = null;
        String[] args = {String.valueOf(ctg), String.valueOf(man), String.valueOf(wuman)};
        try {
            cursor = ((SQLiteDatabase) this.database).rawQuery("SELECT ctg, sex, num, contents FROM HARMONY_ANALYZE WHERE ctg = ? AND sex = ? AND num = ?", args);
            if (cursor.moveToNext()) {
                int _index = 0;
                data = new ScoreRecord((byte) 0, 1);
                data.id = cursor.getInt(_index++);
                data.count = cursor.getInt(_index++);
                data.total = cursor.getInt(_index++);
                data.label = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
            }
        } catch (Exception e) {
            data = null;
        } finally {
            AppUtils.closeCursor(cursor);
        }

        return data;
    }

    /**
     * suit is bound to the num column and cardNo to direction. The seven text columns after them
     * are each decoded before the DailyTarot is built.
     */
    public DailyTarot getDailyTarot(int suit, int cardNo) {
        DailyTarot data = null;
        Cursor cursor = null;
        String[] args = {String.valueOf(suit), String.valueOf(cardNo)};
        try {
            cursor = ((SQLiteDatabase) this.database).rawQuery("SELECT num, direction, cardtitle, mean1, mean2, total, love, money, health FROM DAILY_TAROT WHERE num = ? AND direction = ?", args);
            if (cursor.moveToNext()) {
                String cardtitle = TextCodec.decode(cursor.getString(2), TextCodec.key, "EUC-KR"), mean1 = TextCodec.decode(cursor.getString(3), TextCodec.key, "EUC-KR"), mean2 = TextCodec.decode(cursor.getString(4), TextCodec.key, "EUC-KR"), total = TextCodec.decode(cursor.getString(5), TextCodec.key, "EUC-KR"), love = TextCodec.decode(cursor.getString(6), TextCodec.key, "EUC-KR"), money = TextCodec.decode(cursor.getString(7), TextCodec.key, "EUC-KR"), health = TextCodec.decode(cursor.getString(8), TextCodec.key, "EUC-KR");
                // For suit 21 the stored first meaning is replaced by the fixed text below; the
                // other fields still come from the row.
                if (suit == 21) {
                    mean1 = "세계는 성공, 정상, 조화, 영광, 완성 등을 의미합니다. 자기 완성 즉 뜻을 이룬 모습을 암시하나 하나의 완성이나 결말은 곧 새로운 시작을 의미하기도 합니다. 당신이 모든 것을 다 이루었다고 느낀 시점에서 새로운 도전이나 문제가 시작 될 것입니다. 이 카드는 인생이 하나의 정점에 머무르지 않고 또 다른 시작과 결말을 반복한다는 사실을 알려주니 현재 위치에 머무르지 말고 끊임없이 나아가도록 하십시오.";
                }
                data = new DailyTarot(suit, cardNo, cardtitle, mean1, mean2, total, love, money, health);
            }
        } catch (Exception e) {
            data = null;
        } finally {
            AppUtils.closeCursor(cursor);
        }

        return data;
    }

    /**
     * Reads the question and the 22 answer columns that follow it in the select list, at indexes 3
     * to 24.
     */
    public TypefaceHolder getLoveTarot(int suit, int cardNo) {
        TypefaceHolder data = null;
        Cursor cursor = null;
        String[] args = {String.valueOf(suit), String.valueOf(cardNo)};
        try {
            cursor = ((SQLiteDatabase) this.database).rawQuery("SELECT type, num, question, actor, wizard, priest, queen, king, pope, lover, tramcar, power, predict, wagonwheel, law, hangman, dead, temperate, satan, falltop, star, moon, sun, rescue, world FROM LOVE_TAROT WHERE type = ? AND num = ?", args);
            if (cursor.moveToNext()) {
                String question = TextCodec.decode(cursor.getString(2), TextCodec.key, "EUC-KR");
                String[] answer = new String[22];
                for (int i = 0; i < answer.length; i++) {
                    answer[i] = TextCodec.decode(cursor.getString(i + 3), TextCodec.key, "EUC-KR");
                }
                // suit and cardNo are stored in weight and style, the question in viewRef, and the
                // answer array in request.
                data = new TypefaceHolder(0);
                data.weight = suit;
                data.style = cardNo;
                data.viewRef = question;
                data.request = answer;
            }
        } catch (Exception e) {
            data = null;
        } finally {
            AppUtils.closeCursor(cursor);
        }

        return data;
    }

    /**
     * Returns a table keyed by the category column as an Integer, so a later row with the same
     * category replaces the earlier one. Columns map to index, count, yearNode and first through
     * fourth in select order. The table is empty when nothing matches or on error.
     */
    public Hashtable getDailyLuck(int num) {
        Hashtable data = new Hashtable();
        Cursor cursor = null;
        String[] args = {String.valueOf(num)};
        try {
            cursor = ((SQLiteDatabase) this.database).rawQuery("SELECT category, num, grade, point, contents, guide, guide_point FROM DAILY_LUCK WHERE num = ?", args);
            while (cursor.moveToNext()) {
                CalendarRecord d = new CalendarRecord();
                int _index = 0;
                d.index = cursor.getInt(_index++);
                d.count = cursor.getInt(_index++);
                d.yearNode = cursor.getInt(_index++);
                d.first = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                d.second = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                d.third = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                d.fourth = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.put(d.index, d);
            }
        } catch (Exception e) {
        } finally {
            AppUtils.closeCursor(cursor);
        }

        return data;
    }

    /**
     * Reads the 31 selected columns by position. _index reaches 19 after chn, so the twelve month
     * columns at 19 to 30 fill months[0] to months[11]. Returns null when no row matches or
     * decoding throws.
     */
    public TojungRecord f_getTojung(int code) {
        TojungRecord data = null;
        Cursor cursor = null;
        String[] args = {String.valueOf(code)};
        try {
            cursor = ((SQLiteDatabase) this.database).rawQuery("SELECT code, summary, total, total_guide, total_guidepoint, love, love_guide, love_guidepoint, money, money_guide, money_guidepoint, health, health_guide, health_guidepoint, job, fortunate, unfortunate, han, chn, month01, month02, month03, month04, month05, month06, month07, month08, month09, month10, month11, month12 FROM TOJUNG WHERE code = ?", args);
            if (cursor.moveToNext()) {
                int _index = 0;
                data = new TojungRecord();
                data.months = new String[12];
                data.code = (cursor.getInt(_index++));

                String summary = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.summary = (summary);

                String total = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.total = (total);

                String total_guide = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.totalGuide = (total_guide);

                String total_guidepoint = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.totalGuidepoint = (total_guidepoint);

                String love = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.love = (love);

                String love_guide = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.loveGuide = (love_guide);

                String love_guidepoint = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.loveGuidepoint = (love_guidepoint);

                String money = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.money = (money);

                String money_guide = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.moneyGuide = (money_guide);

                String money_guidepoint = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.moneyGuidepoint = (money_guidepoint);

                String health = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.health = (health);

                String health_guide = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.healthGuide = (health_guide);

                String health_guidepoint = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.healthGuidepoint = (health_guidepoint);

                String job = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.job = (job);

                String fortunate = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.fortunate = (fortunate);

                String unfortunate = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.unfortunate = (unfortunate);

                String han = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.han = (han);

                String chn = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                data.chn = (chn);

                for (int i = 0; i < data.months.length; i++) {
                    data.months[i] = TextCodec.decode(cursor.getString(i + _index), TextCodec.key, "EUC-KR");
                }

                // Returning here still runs the finally block, so the cursor is closed on this
                // path as well.
                return data;
            }
        } catch (Exception e) {
            data = null;
        } finally {
            AppUtils.closeCursor(cursor);
        }

        return data;

    }

    private static final String SQL_SEARCH_MONTHLY_LUCK = "SELECT ctg, num, core, contents, guide, guidepoint FROM MONTHLY_LUCK WHERE num = ?";

    /**
     * Rows are keyed by ctg. The columns ctg, num, core, contents, guide and guidepoint map in
     * order to index, count and first through fourth.
     */
    public Hashtable searchGoodLuckDatums(int categoryIndex) {
        // 월운 데이터를 조회 (Hashtable로 반환)
        Hashtable datum = new Hashtable();
        Cursor cursor = null;
        String[] args = {String.valueOf(categoryIndex)};
        try {
            cursor = ((SQLiteDatabase) this.database).rawQuery(FortuneDatabase.SQL_SEARCH_MONTHLY_LUCK, args);
            while (cursor.moveToNext()) {
                CalendarRecord record = new CalendarRecord();
                int _index = 0;
                // Default that is kept when num falls outside 0 to 119 and cannot index
                // lookupTable.
                record.yearNode = (6);
                record.index = (cursor.getInt(_index++));
                record.count = (cursor.getInt(_index++));
                record.first = (TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR"));
                record.second = (TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR"));
                record.third = (TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR"));
                record.fourth = (TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR"));
                // The query filters on num = categoryIndex, so every row gets the same count and
                // therefore the same yearNode. For categoryIndex 130, each record keeps 6.
                if (record.count >= 0 && record.count < 120) {
                    record.yearNode = CalendarRecord.lookupTable[record.count];
                }
                datum.put(record.index, record);
            }
        } catch (Exception e) {
        } finally {
            AppUtils.closeCursor(cursor);
        }

        return datum;
    }

    /**
     * Same mapping and keying as getDailyLuck, run against WEEKLY_LUCK, with year bound to the num
     * column.
     */
    public Hashtable getWeeklyLuck(int year) {
        Hashtable data = new Hashtable();
        Cursor cursor = null;
        String[] args = {String.valueOf(year)};
        try {
            cursor = ((SQLiteDatabase) this.database).rawQuery("SELECT category, num, grade, point, contents, guide, guide_point FROM WEEKLY_LUCK WHERE num = ?", args);
            while (cursor.moveToNext()) {
                CalendarRecord d = new CalendarRecord();
                int _index = 0;
                int category = cursor.getInt(_index++);
                d.index = (category);
                int num = cursor.getInt(_index++);
                d.count = (num);
                int grade = cursor.getInt(_index++);
                d.yearNode = (grade);
                String point = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                d.first = (point);
                String contents = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                d.second = (contents);
                String guide = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                d.third = (guide);
                String guidePoint = TextCodec.decode(cursor.getString(_index++), TextCodec.key, "EUC-KR");
                d.fourth = (guidePoint);
                data.put(d.index, d);
            }
        } catch (Exception e) {
        } finally {
            AppUtils.closeCursor(cursor);
        }

        return data;
    }

    /**
     * Receives the result of a review-info request, with the BaseActivity in database and the
     * ReviewManager in delegate. On failure it sends an error report with the task's exception and
     * starts no flow. On success it launches the review flow for that activity and ignores the
     * flow's completion.
     */
    @Override
    public void onComplete(Task task) {
        boolean successful = task.isSuccessful();
        BaseActivity delegate2 = (BaseActivity) this.database;
        if (!successful) {
            FortuneScreens.sendErrorReport(delegate2, "인앱리뷰 requestReviewFlow 실패=" + task.getException());
            return;
        }
        ReviewInfo r = (ReviewInfo) task.getResult();
        Task<Void> flow = ((ReviewManager) this.delegate).launchReviewFlow(delegate2, r);
        flow.addOnCompleteListener(done -> { });
    }

    /**
     * Reports an ad revenue event through FortuneScreens.sendPlayLog. Kind 2 reads the load time
     * and listener from an AdSdkLauncher in delegate and sends code 200; every other kind reads
     * them from an AdUnitIds and sends code 201. database must hold the InterstitialAd whose
     * source name is reported. Nothing is sent when value or the listener is null.
     */
    @Override
    public void onPaidEvent(AdValue value) {
        // Fallback source name, kept when the lookup throws or returns a null or blank name.
        String str = "Unknown";
        switch (this.kind) {
            case 2:
                if (value != null) {
                    long getValueMicros = value.getValueMicros();
                    String getCurrencyCode = value.getCurrencyCode();
                    int getPrecisionType = value.getPrecisionType();
                    try {
                        String getAdSourceName = ((InterstitialAd) database).getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
                        if (getAdSourceName != null) {
                            if (getAdSourceName.trim().length() >= 1) {
                                str = getAdSourceName;
                            }
                        }
                    } catch (Exception unused) {
                    }
                    AdSdkLauncher adSdkLauncher = (AdSdkLauncher) this.delegate;
                    AdScreenListener adEventListener = adSdkLauncher.callback;
                    if (adEventListener != null) {
                        adSdkLauncher.getClass();
                        long j = adSdkLauncher.loadTime;
                        // The listener is cast to AdScreenActivity, so any other implementation
                        // throws ClassCastException here.
                        AdScreenActivity adScreenActivity = (AdScreenActivity) adEventListener;
                        adScreenActivity.getClass();
                        FortuneScreens.sendPlayLog(200, j, str, getCurrencyCode, getValueMicros, getPrecisionType, adScreenActivity);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (value != null) {
                    long getValueMicros2 = value.getValueMicros();
                    String getCurrencyCode2 = value.getCurrencyCode();
                    int getPrecisionType2 = value.getPrecisionType();
                    try {
                        String getAdSourceName2 = ((InterstitialAd) database).getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
                        if (getAdSourceName2 != null) {
                            if (getAdSourceName2.trim().length() >= 1) {
                                str = getAdSourceName2;
                            }
                        }
                    } catch (Exception unused2) {
                    }
                    AdUnitIds adUnitIds = (AdUnitIds) this.delegate;
                    AdScreenListener adEventListener2 = adUnitIds.listener;
                    if (adEventListener2 != null) {
                        adUnitIds.getClass();
                        long j2 = adUnitIds.loadTime;
                        AdScreenActivity adScreenActivity2 = (AdScreenActivity) adEventListener2;
                        adScreenActivity2.getClass();
                        FortuneScreens.sendPlayLog(201, j2, str, getCurrencyCode2, getValueMicros2, getPrecisionType2, adScreenActivity2);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * delegate holds the BillingManager and database holds the Purchase being acknowledged.
     * Response code 0, which is OK in Play Billing, resets the shared retry counter and passes the
     * purchase to handlePurchase. Any other code increments the counter and, while it is at most
     * 3, posts a NetworkTask built from this instance after one second. A fourth failure in a row
     * sets the counter to 4 and posts nothing.
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        int responseCode = result.getResponseCode();
        BillingManager accessor = (BillingManager) this.delegate;
        if (responseCode == 0) {
            accessor.pendingRetries = (0);
            accessor.handlePurchase((Purchase) this.database);
        } else {
            int i = accessor.pendingRetries + 1;
            accessor.pendingRetries = (i);
            if (i <= 3) {
                BillingManager.mainHandler.postDelayed(new NetworkTask(this, 1), 1000L);
            }
        }
    }

}
