/*
 * Shows a game's introduction from a GameDetail passed in through newInstance: poster, organizer,
 * process image, fee, registration dates, headcount, name, rules and judges. setViews reads the
 * detail from the arguments and fills every view in one pass. It hands the fee text to setPrice
 * and each judge row to addJudge, then calls registerListener to wire the assistant and organizer
 * taps. Several choices depend on string flags of the detail compared with "1" or "0", such as
 * whether the final round's fields replace the preliminary ones.
 */
package com.torletia.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torletia.video.R;
import com.torletia.video.activity.ChattingHelperActivity;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseFragment;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.utils.ActivityTool;
import com.torletia.video.utils.DateUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.List;

public class GameIntroFragment extends BaseFragment {

    private final String TAG = "GAMEINTROFRAGMENT";
    @BindView(R.id.activity_fragment_img_poster)
    ImageView mImgPoster;
    @BindView(R.id.activity_fragment_tv_price)
    TextView mTvPrice;
    @BindView(R.id.activity_fragment_tv_time)
    TextView mTvTime;
    @BindView(R.id.activity_fragment_tv_people_num)
    TextView mTvPeopleNum;
    @BindView(R.id.activity_fragment_tv_host)
    TextView mTvHost;
    @BindView(R.id.activity_fragment_ll_judge)
    LinearLayout mLlJudge;
    @BindView(R.id.activity_fragment_img_guide)
    ImageView mImgGuide;
    @BindView(R.id.activity_fragment_tv_name)
    TextView mTvName;
    @BindView(R.id.activity_fragment_tv_more)
    TextView mTvMore;
    @BindView(R.id.activity_fragment_tv_helper)
    TextView mTvHelper;
    @BindView(R.id.activity_fragment_img_institution)
    RoundImageView mImgInstitution;
    @BindView(R.id.activity_fragment_tv_institution)
    TextView mTvInstitution;
    @BindView(R.id.activity_fragment_ll_judge_info)
    LinearLayout mLlJudgeInfo;
    @BindView(R.id.activity_fragment_tv_final_time)
    TextView mTvfinalTime;
    @BindView(R.id.activity_fragment_tv_guide)
    TextView mTvGuide;

    /**
     * Read from the arguments in setViews; the organizer click listener also reads it later.
     */
    private GameDetail mGameDetail;

    /**
     * Stores the detail as a Serializable under "game_detail", the same key that setViews reads
     * back.
     */
    public static BaseFragment newInstance(GameDetail gameDetail){
        GameIntroFragment fragment = new GameIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("game_detail",gameDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_game_intro;
    }

    @Override
    public void setViews(Bundle savedInstanceState) {

        // This key must match the one written in newInstance.
        mGameDetail = (GameDetail) getArguments().getSerializable("game_detail");

        MyLog.i(TAG,"mGameDetail="+mGameDetail.toString());
        // 设置海报图片
        Tools.setImageByUrlGlide(getActivity(),mGameDetail.getImg(),mImgPoster,R.drawable.default_album);

        // 设置主办方名称和头像
        Tools.setImageByUrlGlide(getActivity(),mGameDetail.getInslogo(),mImgInstitution,R.drawable.icon_submit_head_bg);
        mTvInstitution.setText(mGameDetail.getiName());

        //设置流程图

        mGameDetail.getReproimg();

        MyLog.i(TAG,"getMtype="+mGameDetail.getMtype());
        MyLog.i(TAG,"getWtype="+mGameDetail.getWtype());
        MyLog.i(TAG,"getHasfinal="+mGameDetail.getHasfinal());
        // Process image: a match type of "1" picks the final or regular guide according to
        // hasfinal. Any other match type picks the video guide when wtype is "1" and the painting
        // guide otherwise.
        if (mGameDetail.getMtype().equals("1")){
            if (mGameDetail.getHasfinal().equals("1")){
                mImgGuide.setImageResource(R.drawable.default_final_guide);
            }else mImgGuide.setImageResource(R.drawable.default_common_guide);
        }else {
            if (mGameDetail.getWtype().equals("1")){
                mImgGuide.setImageResource(R.drawable.default_video_guide);
            }else{mImgGuide.setImageResource(R.drawable.default_painting_guide);}
        }


        // 设置费用

        setPrice();

        //设置时间
        String time_s = DateUtils.getDate(mGameDetail.getRestart(),"yyyy年MM月dd日");
        String time_e = DateUtils.getDate(mGameDetail.getReend(),"yyyy年MM月dd日");

        // Two registration lines appear only when the game has a final and the final's process is
        // not "0"; otherwise a single line shows the preliminary dates. setPrice switches to final
        // prices only when process is exactly "1", which is a stricter test.
        if (mGameDetail.getHasfinal().equals("1")&&!mGameDetail.getFinalItem().getProcess().equals("0")){
            mTvfinalTime.setVisibility(View.VISIBLE);
            String time_s2 = DateUtils.getDate(mGameDetail.getFinalItem().getRestart(),"yyyy年MM月dd日");
            String time_e2 = DateUtils.getDate(mGameDetail.getFinalItem().getReend(),"yyyy年MM月dd日");
            mTvTime.setText(MessageFormat.format("初赛报名时间：{0}~{1}",time_s,time_e));
            mTvfinalTime.setText(MessageFormat.format("决赛报名时间：{0}~{1}",time_s2,time_e2));

        }else {
            mTvfinalTime.setVisibility(View.GONE);
            mTvTime.setText(MessageFormat.format("报名时间：{0}~{1}",time_s,time_e));
        }
        //报名人数

        mTvPeopleNum.setText(MessageFormat.format("报名人数：{0}人",mGameDetail.getRenum()));

        mTvName.setText(mGameDetail.getName());

        String rule = mGameDetail.getRule();
        if (StringUtil.isBlank(rule)) {
            mTvGuide.setVisibility(View.GONE);
        }else{
            // Html.fromHtml parses the rule's markup, and toString keeps only its plain text,
            // dropping the styling.
            mTvGuide.setText(Html.fromHtml(rule).toString());
        }

        // 设置评委并判断是否超过4个
        List<GameDetail.JItem> jItems = mGameDetail.getjItem();
        // With no judges, the whole judge section is hidden. With more than four, the first four
        // are added now and the rest when mTvMore is tapped; mTvMore then hides itself, so the
        // rest are appended once. With 6 judges, indices 0 to 3 show at once and 4 and 5 appear
        // after the tap.
        if (jItems == null || jItems.size() == 0) {
            mLlJudgeInfo.setVisibility(View.GONE);
        } else if (jItems.size() > 4) {
            mTvMore.setVisibility(View.VISIBLE);
            mTvMore.setOnClickListener(v -> {
                for (int i = 4; i < jItems.size(); i++) {
                    addJudge(jItems, i);
                }
                mTvMore.setVisibility(View.GONE);
            });
            for (int i = 0; i < 4; i++)
                addJudge(jItems, i);
        } else {
            for (int i = 0; i < jItems.size(); i++)
                addJudge(jItems, i);
        }

        registerListener();
    }

    /**
     * Inflates one judge row using mLlJudge for its layout params but without attaching it, fills
     * the avatar, name, fixed role label and sex icon, then appends the row. Tapping the row opens
     * the judge's center page by jid.
     */
    private void addJudge(List<GameDetail.JItem> jItems, int i) {
        GameDetail.JItem jItem = jItems.get(i);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_for_judge, mLlJudge, false);
        RoundImageView imgHead = (RoundImageView) view.findViewById(R.id.item_judge_img_head);
        TextView tvName = (TextView) view.findViewById(R.id.item_judge_tv_name);
        ImageView ivSex = (ImageView) view.findViewById(R.id.item_judge_tv_type);
        Tools.setImageByUrlGlide(getActivity(),jItem.getJimg(),imgHead,
                R.drawable.icon_submit_head_bg);
        tvName.setText(jItem.getJname());
        TextView role = (TextView) view.findViewById(R.id.item_discover_org_tv_tag);

        role.setText("评委");
        // "1" selects the male icon; any other value, including null, selects the female icon,
        // since equals is called on the literal.
        if("1".equals(jItem.getJsex())){
            ivSex.setImageResource(R.drawable.ic_sex_man);
        }else{
            ivSex.setImageResource(R.drawable.ic_sex_women);
        }

        mLlJudge.addView(view);
        view.setOnClickListener(v -> ActivityTool.toCenterActivity(mContext, jItem.getJid()));
    }

    /**
     * Picks one price set, then writes the fee into mTvPrice. A later setText overwrites an
     * earlier one, so a ticket price replaces the viewing price when both apply.
     */
    private void setPrice() {
        String hasFinal = mGameDetail.getHasfinal();
        GameDetail.FinalItemBean finalItem = mGameDetail.getFinalItem();
        String lowTicketPrice;
        String highTicketPrice;
        String viewingPrice;
        // Final prices are used only when hasfinal is "1", a final item exists and its process is
        // exactly "1"; otherwise the preliminary prices apply.
        if ("1".equals(hasFinal) && finalItem != null && "1".equals(finalItem.getProcess())) {// 有决赛且决赛的process是1就启用决赛的门票决赛单价和围观价格
            lowTicketPrice = finalItem.getFlprice();// 决赛门票单价是取决赛门票最低价
            highTicketPrice = finalItem.getHiprice();// 决赛门票最高价
            viewingPrice = finalItem.getPrice();// 决赛围观价格
        } else {
            lowTicketPrice = mGameDetail.getFlprice();// 决赛不显示时显示初赛的价格
            highTicketPrice = mGameDetail.getHiprice();
            viewingPrice = mGameDetail.getPrice();
        }

        // Both ticket prices present: a viewing price and high ticket price of "0" give free. With
        // viewing "5", low "10" and high "30", the text is first "¥5/人", then " ¥ 10~30/人". Low
        // and high both "20" give "¥20/人". A high of "0" leaves the viewing price.
        if (StringUtil.isNotBlank(lowTicketPrice) && StringUtil.isNotBlank(highTicketPrice)) {
            if ("0".equals(viewingPrice) && "0".equals(highTicketPrice)) {
                mTvPrice.setText("免费");
            } else {
                if (StringUtil.isNotBlank(viewingPrice) && !"0".equals(viewingPrice)) {
                    mTvPrice.setText(MessageFormat.format("¥{0}/人", viewingPrice));
                }
                if (StringUtil.isNotBlank(lowTicketPrice) && StringUtil.isNotBlank(highTicketPrice) && !"0".equals(highTicketPrice)) {
                    mTvPrice.setVisibility(View.VISIBLE);
                    if (lowTicketPrice.equals(highTicketPrice)) {
                        mTvPrice.setText(MessageFormat.format("¥{0}/人", highTicketPrice));
                    } else {
                        mTvPrice.setText(MessageFormat.format(" ¥ {0}~{1}/人", lowTicketPrice, highTicketPrice));
                    }
                }
            }
        } else if (StringUtil.isNotBlank(viewingPrice)) {
            // Reached when a ticket price is blank but the viewing price is not; "0" means free,
            // any other value is shown per person.
            if ("0".equals(viewingPrice)) {
                mTvPrice.setText("免费");
            } else {
                if (StringUtil.isNotBlank(viewingPrice) && !"0".equals(viewingPrice)) {
                    mTvPrice.setText(MessageFormat.format("¥{0}/人", viewingPrice));
                }
                if (StringUtil.isNotBlank(lowTicketPrice) && StringUtil.isNotBlank(highTicketPrice)) {
                    mTvPrice.setVisibility(View.VISIBLE);
                    if (lowTicketPrice.equals(highTicketPrice)) {
                        mTvPrice.setText(MessageFormat.format("¥{0}/人", lowTicketPrice));
                    } else {
                        mTvPrice.setText(MessageFormat.format(" ¥ {0}~{1}/人", lowTicketPrice, highTicketPrice));
                    }
                }
            }
        } else if (StringUtil.isBlank(viewingPrice) && StringUtil.isBlank(lowTicketPrice) && StringUtil.isBlank(highTicketPrice)) {
            // Free is shown only when all three prices are blank. Other mixes, such as a low
            // ticket price alone, leave mTvPrice unchanged.
            mTvPrice.setText("免费");
        }
    }

    private void registerListener() {
        // Logs the event and opens the assistant chat only when needLogin returns false; the cast
        // requires the host activity to extend BaseActivity.
        mTvHelper.setOnClickListener(v -> {
            if (!((BaseActivity) getActivity()).needLogin()) {
                MobclickAgent.onEvent(mContext, "Introductiontotheevent-yisaiassistant");
                startActivity(new Intent(mContext, ChattingHelperActivity.class));
            }
        });
        // The organizer's logo opens the center page for the detail's uid.
        mImgInstitution.setOnClickListener(v -> ActivityTool.toCenterActivity(mContext, mGameDetail.getUid()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view returned by the base class; the binder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    Unbinder unbinder;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings after the base class has handled the view's destruction.
        unbinder.unbind();
    }
}
