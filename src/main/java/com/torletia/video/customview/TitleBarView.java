/*
 * Builds all children in code inside a RelativeLayout: a left row, centred alternatives (title,
 * search button, tab strip), the search box and a right row, which the setters switch through
 * visibility. Each setter that shows a centre alternative hides the title, but none hides the
 * other alternatives. Later children lie on top and get touches first, so the right row, added
 * last, stays clickable over the full-width search button.
 */
package com.torletia.video.customview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.utils.BaseViewUtils;

/**
 * The app's title bar. Left: a back button that finishes the host activity unless another
 * listener is set (or a "回到首页" text, setToIndex). Centre: the title, or instead a search box
 * (showSearch), a search button (setBtnCenterSearchOnclickListener) or a tab strip
 * (setTabLayoutVisibility). Right: a second icon, an icon and a text button, each hidden until
 * set. The search box is the LinearLayout R.id.title_layout_et_search in this RelativeLayout.
 */
public class TitleBarView extends RelativeLayout {
    /**
     * Holds the back button and the "回到首页" text, so hiding this row hides both.
     */
    private final LinearLayout mLayoutLeft;
    private final ImageView mBtnLeft;
    private final TextView mTvToIndex;
    private final TextView mTvTitle;
    private final LinearLayout mLayoutSearch;
    private final MyEditText mEtSearch;
    private final TextView mBtnCenterSearch;
    private final TabLayout mTabLayout;
    /**
     * The right row runs mBtnRight2, mBtnRight, mTvRight from left to right, the order in which
     * the constructor adds them.
     */
    private final LinearLayout mLayoutRight;
    private final ImageView mBtnRight2;
    private final ImageView mBtnRight;
    private final TextView mTvRight;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background set in XML is kept; only a view without one turns white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // 12dp in pixels, used as the side padding of the left views and the right row.
        int gap = dp(12);

        mLayoutLeft = newRow(context);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mLayoutLeft, leftParams);
        mBtnLeft = new ImageView(context);
        mBtnLeft.setPadding(gap, 0, gap, 0);
        mBtnLeft.setImageResource(R.drawable.abc_ic_ab_back_material);
        // The default back action walks the context chain to the hosting Activity and finishes it;
        // setBtnLeftListener replaces this listener.
        mBtnLeft.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        });
        mLayoutLeft.addView(mBtnLeft, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTvToIndex = newText(context, "回到首页", 15);
        mTvToIndex.setPadding(gap, 0, gap, 0);
        mTvToIndex.setVisibility(GONE);
        mLayoutLeft.addView(mTvToIndex, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mTvTitle = newText(context, null, 18);
        mTvTitle.setSingleLine();
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Together with the single line and end ellipsis above, a title wider than 220dp is cut
        // and ends in an ellipsis.
        mTvTitle.setMaxWidth(dp(220));
        addView(mTvTitle, centred(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mLayoutSearch = newRow(context);
        mLayoutSearch.setId(R.id.title_layout_et_search);
        mLayoutSearch.setBackground(roundedGrey());
        mLayoutSearch.setPadding(dp(10), 0, dp(10), 0);
        mLayoutSearch.setVisibility(GONE);
        LayoutParams searchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // In the default 48dp bar, the 8dp top and bottom margins leave a 32dp box, and the 50dp
        // right margin keeps it off the right end.
        searchParams.setMargins(dp(13), dp(8), dp(50), dp(8));
        addView(mLayoutSearch, searchParams);
        mEtSearch = new MyEditText(context);
        // Removing the EditText's own background and padding leaves the grey rounded row as the
        // only visible frame.
        mEtSearch.setBackground(null);
        mEtSearch.setPadding(0, 0, 0, 0);
        mEtSearch.setHint("搜索");
        mEtSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEtSearch.setSingleLine();
        mEtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        // Single-line text input whose keyboard action key is Search; callers handle that action
        // through getEt_search.
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Zero width with weight 1 gives the field all the row width that remains after any other
        // children.
        mLayoutSearch.addView(mEtSearch, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        mBtnCenterSearch = newText(context, "搜索", 14);
        mBtnCenterSearch.setTextColor(0xFF999999);
        mBtnCenterSearch.setBackground(roundedGrey());
        mBtnCenterSearch.setVisibility(GONE);
        // 32dp high, the same as the search box in the default bar, centred, with 15dp on each
        // side.
        LayoutParams centerSearchParams = centred(LayoutParams.MATCH_PARENT, dp(32));
        centerSearchParams.setMargins(dp(15), 0, dp(15), 0);
        addView(mBtnCenterSearch, centerSearchParams);

        mTabLayout = new TabLayout(context);
        mTabLayout.setVisibility(GONE);
        // Centred, as wide as its tabs and as high as the bar.
        addView(mTabLayout, centred(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mLayoutRight = newRow(context);
        mLayoutRight.setPadding(0, 0, gap, 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mLayoutRight, rightParams);
        // newRightIcon appends to mLayoutRight, so the row must exist before these calls, and the
        // call order places mBtnRight2 left of mBtnRight.
        mBtnRight2 = newRightIcon(context);
        mBtnRight = newRightIcon(context);
        mTvRight = newText(context, null, 15);
        mTvRight.setId(R.id.tv_title_right_text);
        // Left padding only; the row's own right padding supplies the gap at the edge.
        mTvRight.setPadding(gap, 0, 0, 0);
        mTvRight.setVisibility(GONE);
        mLayoutRight.addView(mTvRight, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The bar is 48dp high unless its layout gives it an exact height (its side areas fill the
     * height, which a wrap_content RelativeLayout would stretch to the whole screen).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a wrap_content (AT_MOST) or UNSPECIFIED height becomes exactly 48dp, while
        // a match_parent or fixed height keeps its value.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(int value) {
        return BaseViewUtils.dip2px(getContext(), value);
    }

    private static LinearLayout newRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    private static TextView newText(Context context, String text, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(0xFF333333);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private ImageView newRightIcon(Context context) {
        ImageView icon = new ImageView(context);
        icon.setVisibility(GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 12dp left margin separates each icon from whatever lies left of it.
        params.leftMargin = dp(12);
        mLayoutRight.addView(icon, params);
        return icon;
    }

    private static LayoutParams centred(int width, int height) {
        LayoutParams params = new LayoutParams(width, height);
        params.addRule(CENTER_IN_PARENT);
        return params;
    }

    private GradientDrawable roundedGrey() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFF2F2F2);
        // A 16dp radius, half of the 32dp height of the search views, gives them fully rounded
        // ends.
        drawable.setCornerRadius(dp(16));
        return drawable;
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers, such as a ContextThemeWrapper around the Activity, until
        // an Activity turns up; a chain ending in a context that is not a wrapper yields null, and
        // then the back button does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---- centre ----

    public void setTitleText(String title) {
        mTvTitle.setText(title);
    }

    public String getTitleText() {
        return mTvTitle.getText().toString();
    }

    public TextView getTitleTextView() {
        return mTvTitle;
    }

    /**
     * Replaces the title with the search box.
     */
    public void showSearch() {
        mTvTitle.setVisibility(GONE);
        mLayoutSearch.setVisibility(VISIBLE);
    }

    public EditText getEt_search() {
        return mEtSearch;
    }

    /**
     * Replaces the title with a search button that runs listener.
     */
    public void setBtnCenterSearchOnclickListener(View.OnClickListener listener) {
        mTvTitle.setVisibility(GONE);
        mBtnCenterSearch.setVisibility(VISIBLE);
        // A null listener still shows the button, which then does nothing on tap.
        mBtnCenterSearch.setOnClickListener(listener);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Only binds the tabs to the pager; the strip stays hidden until
        // setTabLayoutVisibility(VISIBLE).
        mTabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Shows the tab strip in place of the title, or hides it and shows the title again.
     */
    public void setTabLayoutVisibility(int visibility) {
        mTabLayout.setVisibility(visibility);
        // Only VISIBLE hides the title: INVISIBLE and GONE both bring it back, and INVISIBLE still
        // reserves the strip's space.
        mTvTitle.setVisibility(visibility == VISIBLE ? GONE : VISIBLE);
    }

    // ---- left ----

    public void setBtnLeftListener(View.OnClickListener listener) {
        mBtnLeft.setOnClickListener(listener);
    }

    public void setBtnLeft(int drawableRes) {
        mBtnLeft.setImageResource(drawableRes);
    }

    public void setLayoutLeftShow(int visibility) {
        // Same effect as setLayoutLeftVisibility.
        mLayoutLeft.setVisibility(visibility);
    }

    public void setLayoutLeftVisibility(int visibility) {
        mLayoutLeft.setVisibility(visibility);
    }

    public int getLayoutLeftVisibility() {
        return mLayoutLeft.getVisibility();
    }

    /**
     * Shows "回到首页" in place of the back button.
     */
    public void setToIndex() {
        // Hides only the button; setLayoutLeftVisibility(GONE) still hides the text as well.
        mBtnLeft.setVisibility(GONE);
        mTvToIndex.setVisibility(VISIBLE);
    }

    public void setToIndexOnclickListener(View.OnClickListener listener) {
        // Unlike the back button, the text has no default action until this listener is set.
        mTvToIndex.setOnClickListener(listener);
    }

    // ---- right ----

    public void setLayoutRightVisibility(int visibility) {
        mLayoutRight.setVisibility(visibility);
    }

    public int getLayoutRightVisibility() {
        return mLayoutRight.getVisibility();
    }

    public void setBtnRight(int drawableRes) {
        // Setting an icon also shows it; setBtnRightShow can hide it again without losing the
        // image.
        mBtnRight.setImageResource(drawableRes);
        mBtnRight.setVisibility(VISIBLE);
    }

    /**
     * Sets the listener of the right button, whether it shows as the icon or as the text.
     */
    public void setBtnRightOnclickListener(View.OnClickListener listener) {
        mBtnRight.setOnClickListener(listener);
        mTvRight.setOnClickListener(listener);
    }

    public void setBtnRightShow(boolean show) {
        // Toggles the icon only; mTvRight and mBtnRight2 keep their own visibility.
        mBtnRight.setVisibility(show ? VISIBLE : GONE);
    }

    public View getBtnRight() {
        return mBtnRight;
    }

    public void setBtnRight2(int drawableRes) {
        // Like setBtnRight, this also makes the second icon visible.
        mBtnRight2.setImageResource(drawableRes);
        mBtnRight2.setVisibility(VISIBLE);
    }

    public void setBtnRightOnclickListener2(View.OnClickListener listener) {
        mBtnRight2.setOnClickListener(listener);
    }

    public void setBtnRightText(String text) {
        // Same as setRightText, which also shows the text.
        setRightText(text);
    }

    public void setBtnRightTextOnclickListener(View.OnClickListener listener) {
        // Replaces the text's listener only, including one set through setBtnRightOnclickListener.
        mTvRight.setOnClickListener(listener);
    }

    public TextView getBtnRightText() {
        return mTvRight;
    }

    public void setRightText(String text) {
        mTvRight.setText(text);
        // The text is shown even when it is null or empty, and then it takes up only its 12dp left
        // padding.
        mTvRight.setVisibility(VISIBLE);
    }

    public void setRightTextOnclickListener(View.OnClickListener listener) {
        mTvRight.setOnClickListener(listener);
    }
}
