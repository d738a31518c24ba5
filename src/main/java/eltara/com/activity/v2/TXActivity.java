/*
 * Runs the withdrawal request screen. initView asks the server (api.wap) for the balance, an HTML
 * hint and the bank names, and fills sw_rcy with three payout rows; only the row at index po is
 * checked and expanded. Each row's EditTexts copy their trimmed text into that row's TxInfo when
 * they lose focus, and the bank picker writes the chosen name into it. The submit button validates
 * the checked row and sends it with api.app. The server's message is shown in a dialog, and
 * confirming a code-1 reply closes the screen. mdatalist, po and wap are the state shared by the
 * list, the picker and the submit handler.
 */
package eltara.com.activity.v2;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.adapter.BaseRecyclerAdapter;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.RestFulResult;
import eltara.com.domain.TxInfo;
import eltara.com.domain.TxInfoBean;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.UIHelper;

import com.tamic.novate.callback.RxResultCallback;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现申请
 */

public class TXActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.sw_rcy)
    SwipeRecyclerView sw_rcy;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_sub)
    TextView tv_sub;
    @BindView(R.id.tv_remain)
    TextView tv_remain;

    /**
     * The three payout rows. Their order is fixed once initView has run, so adapter positions and
     * po point at the same objects for the life of the screen.
     */
    private List<TxInfo> mdatalist = new ArrayList<>();
    private BaseRecyclerAdapter<TxInfo> adapter;
    /**
     * Index in mdatalist of the single checked row. It starts at 0, the row that initView creates
     * with true, and only the check-icon handler in initRcy moves it.
     */
    private int po = 0;
    /**
     * Bank names for the picker; filled only when the wap call returns code 1, so the picker list
     * is empty until then.
     */
    private List<String> wap;
    @Override
    public void allowData() {
        initView();
        initClick();
    }

    @Override
    public int setResLayout() {
        return R.layout.activity_want_tx;
    }

    @Override
    public void initView() {
        setStateColor(TXActivity.this,rl_title,getResources().getColor(R.color.white));
        tv_title.setText("申请提现");
        // wap is created before the request so that the callback and every opening of the picker
        // share this one list; names added later appear the next time the picker opens.
        wap = new ArrayList<>();
        Api api = new Api(mContext);
        api.wap(new RxResultCallback<TxInfoBean>() {
            @Override
            public void onNext(Object tag, int code, String msg, TxInfoBean data) {
                // Any other code leaves the balance and hint text blank and the bank list empty.
                if (code == 1){
                    wap.addAll(data.getBack());
                    tv_count.setText(data.getBalance());

                    // Html.fromHtml turns the markup in the server's hint text into styled text
                    // before it is displayed.
                    tv_remain.setText(Html.fromHtml(data.getText()));

                }
            }

            // Network errors and cancellations do nothing here, so the screen stays as it would
            // after a reply with a code other than 1.
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
        // Rows are added after the request starts but before initRcy, so the adapter is created
        // over the full list. Index 0 is the checked row, which matches po's starting value.
        mdatalist.add(new TxInfo(2,true));
        mdatalist.add(new TxInfo(1,false));
        mdatalist.add(new TxInfo(3,false));
        initRcy();
    }

    @Override
    public void initClick() {
        UIHelper.preventRepeatedClick(tv_sub, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // info is the list element itself, not a copy, so the values the focus listener
                // writes during clearFocus below are seen by the checks that follow.
                TxInfo info = mdatalist.get(po);
                // Fields are copied into the item when an EditText loses focus, so the field still
                // being typed in gives up its focus first.
                sw_rcy.clearFocus();
                // Checks run in a fixed order and stop at the first failure with a single message:
                // name, account, repeated account, that the two accounts match, and then the bank,
                // for type 3 only.
                if (TextUtils.isEmpty(info.getName())){
                    UIHelper.showMsg(mContext,"请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(info.getNumber())){
                    UIHelper.showMsg(mContext,"请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(info.getAffirm_number())){
                    UIHelper.showMsg(mContext,"请再次输入账号");
                    return;
                }
                // The comparison is exact on the trimmed text. Inner spaces still count, so "6222
                // 01" and "622201" differ, and that pair is rejected without a request being sent.
                if (!info.getNumber().equals(info.getAffirm_number())){
                    UIHelper.showMsg(mContext,"两次输入的账号不一致,请重新输入");
                    return;
                }
                if (info.getType() == 3){
                    if (TextUtils.isEmpty(info.getWap())){
                        UIHelper.showMsg(mContext,"请选择银行");
                        return;
                    }
                }
                Api api = new Api(mContext);
                // The type is sent as its decimal string, so type 3 goes out as "3". The bank
                // value is passed for every type; for the other two types it is never checked.
                api.app(info.getType()+"",info.getName(),info.getNumber(),info.getAffirm_number(),info.getWap(),new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        // The dialog shows the server's message whether the request succeeded or
                        // failed; only the code decides what the button does.
                        final RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                        new MaterialDialog.Builder(mContext).content(result.getMsg())
                                .positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Code 1 closes the screen. Any other code leaves it open with the
                                // entered fields in place for correction.
                                if (result.getCode() == 1){
                                    finish();
                                }
                            }
                        }).show();
                    }

                    // A failed or cancelled submission shows nothing to the user.
                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {

                    }

                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                    }
                });
            }
        });

    }
    /**
     * convert runs on every bind, so each listener below is set again each time and captures the
     * item and position of the row the view now shows.
     */
    private void initRcy() {
        sw_rcy.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BaseRecyclerAdapter<TxInfo>(mContext, mdatalist, R.layout.item_tx_info) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final TxInfo item, final int position, boolean isScrolling) {
                // Type 3 is the only row whose bank section (ll_bank) is shown. A type outside 1
                // to 3 sets none of the icon, title or bank section, so the recycled view keeps
                // what it last had.
                switch (item.getType()){
                    case 1:
                        holder.setImageResource(R.id.img,R.drawable.zfb_pay);
                        holder.setText(R.id.tv_title,"提现到支付宝");
                        holder.setViewsVisable(R.id.ll_bank,false);
                        break;
                    case 2:
                            holder.setImageResource(R.id.img,R.drawable.wx_pay);
                        holder.setText(R.id.tv_title,"提现到微信");
                        holder.setViewsVisable(R.id.ll_bank,false);
                        break;
                    case 3:
                        holder.setImageResource(R.id.img,R.drawable.bank);
                        holder.setText(R.id.tv_title,"提现到银行卡");
                        holder.setViewsVisable(R.id.ll_bank,true);
                        break;
                }
                final EditText ed_name = holder.getView(R.id.ed_name);
                final EditText ed_content = holder.getView(R.id.ed_content);
                final EditText ed_confirm = holder.getView(R.id.ed_confirm);
                final TextView tv_bank = holder.getView(R.id.tv_bank);
                // The picker is built fresh on each tap from the current wap list and starts at
                // its first entry, so banks that arrived after the screen opened are offered too.
                UIHelper.preventRepeatedClick(tv_bank, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OptionsPickerView pickerView = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                // options1 indexes wap, the same list handed to setPicker; while
                                // the bank list is empty (not loaded, or its load failed) there is
                                // nothing to pick.
                                if (wap.isEmpty()) return;
                                // The picked name goes both to the visible label and into this
                                // row's TxInfo, which the submit check for type 3 reads.
                                tv_bank.setText(wap.get(options1));
                                item.setWap(wap.get(options1));
                            }
                        }).setTitleText("类型选择").setSelectOptions(0).build();
                        pickerView.setPicker(wap);
                        pickerView.show();

                    }
                });
                // A view holds only one focus listener, so rebinding replaces the old one rather
                // than adding another. Text is saved, trimmed, only when focus leaves, so "  abc
                // " is stored as "abc".
                ed_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus){
                            String content = ed_name.getText().toString().trim();
                            item.setName(content);
                        }
                    }
                });
                ed_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus){
                            String content = ed_content.getText().toString().trim();
                            item.setNumber(content);
                        }
                    }
                });
                ed_confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus){
                            String content = ed_confirm.getText().toString().trim();
                            item.setAffirm_number(content);
                        }
                    }
                });
                // Only the checked row shows the filled check icon and its input section ll_type;
                // every other row is collapsed.
                if (item.isCheck()){
                    holder.setImageResource(R.id.img_check,R.drawable.cb_t);
                    holder.setViewsVisable(R.id.ll_type,true);
                }else {
                    holder.setImageResource(R.id.img_check,R.drawable.cb_f);
                    holder.setViewsVisable(R.id.ll_type,false);
                }
                holder.setViewClickLisenter(R.id.img_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the row that is already checked does nothing, which keeps
                        // exactly one row checked.
                        if (po == position){
                            return;
                        }
                        // Example: with po at 0, tapping the row at position 2 unchecks row 0,
                        // checks row 2 and sets po to 2. The full refresh then rebinds every row
                        // so the icons and sections follow.
                        mdatalist.get(po).setCheck(false);
                        mdatalist.get(position).setCheck(true);
                        po = position;
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        };
        sw_rcy.setAdapter(adapter);

    }

}
