// Stand-in for the five-stars rating dialog library, which no registry here serves. A dialog with
// a title, a text and stars: OK with at least the upper bound of stars is a review and opens the
// app's store page, fewer stars are a negative review and open a mail to the given address; never
// and not now report themselves. showAfter(n) shows it once it has been asked for n times.
package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class FiveStarsDialog {
    private static final String PREFS = "five_stars_dialog";
    private static final String KEY_ASKED = "asked";

    private final Context mContext;
    private final String mEmail;
    private String mTitle;
    private String mRateText;
    private boolean mForceMode;
    private int mStarColor;
    private int mUpperBound = 4;
    private ReviewListener mReviewListener;
    private NegativeReviewListener mNegativeReviewListener;
    private NeverRateAppListener mNeverRateAppListener;
    private NotNowListener mNotNowListener;
    private AlertDialog mDialog;
    private RatingBar mRatingBar;

    public FiveStarsDialog(Context context, String email) {
        mContext = context;
        mEmail = email;
    }

    public FiveStarsDialog setRateText(String rateText) {
        mRateText = rateText;
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    /** In force mode the dialog can only be left through its buttons. */
    public FiveStarsDialog setForceMode(boolean forceMode) {
        mForceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setStarColor(int color) {
        mStarColor = color;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        mUpperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener listener) {
        mReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) {
        mNegativeReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setNeverRateAppListener(NeverRateAppListener listener) {
        mNeverRateAppListener = listener;
        return this;
    }

    public FiveStarsDialog setNotNowListener(NotNowListener listener) {
        mNotNowListener = listener;
        return this;
    }

    /**
     * Each call adds one to the stored ask count and shows the dialog once that count reaches
     * times, and again on every later call. This stub stores nothing when Never is tapped or a
     * rating is sent, so the dialog keeps coming back, unlike the library, which stops showing it
     * after either of these.
     */
    public void showAfter(int times) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int asked = prefs.getInt(KEY_ASKED, 0) + 1;
        prefs.edit().putInt(KEY_ASKED, asked).apply();
        if (asked >= times) {
            show();
        }
    }

    private void show() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 24, 48, 0);
        TextView text = new TextView(mContext);
        text.setText(mRateText);
        layout.addView(text);
        mRatingBar = new RatingBar(mContext);
        mRatingBar.setNumStars(5);
        mRatingBar.setStepSize(1);
        mRatingBar.setProgressTintList(ColorStateList.valueOf(mStarColor));
        layout.addView(mRatingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(layout)
                .setCancelable(!mForceMode)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOk();
                    }
                })
                .setNeutralButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNeverRateAppListener != null) {
                            mNeverRateAppListener.OnNeverRateApp();
                        }
                    }
                })
                .setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNotNowListener != null) {
                            mNotNowListener.OnNotNowReview();
                        }
                    }
                })
                .create();
        mDialog.show();
    }

    private void onOk() {
        int stars = (int) mRatingBar.getRating();
        if (stars >= mUpperBound) {
            if (mReviewListener != null) {
                mReviewListener.onReview(stars);
            }
            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
            } catch (ActivityNotFoundException e) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
            }
        } else {
            if (mNegativeReviewListener != null) {
                mNegativeReviewListener.onNegativeReview(stars);
            }
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mEmail));
            mail.putExtra(Intent.EXTRA_SUBJECT, "Feedback (" + stars + " stars)");
            mContext.startActivity(mail);
        }
    }
}
