/*
 * Static helpers that build XUI MaterialDialogs for a goods list item and send the user's input
 * through Api. showInputDialog asks for a numeric cart quantity, stores it on the Goods item,
 * refreshes that row and then submits the edit with the caller's callback. ShowDialog opens a form
 * prefilled from the saved user info and offers a quantity stepper. It checks the name, phone and
 * quantity, then submits them with aog. A response code of 1 closes the dialog and records the
 * quantity on the item before its row is refreshed.
 */
package eltara.com.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import eltara.com.R;
import eltara.com.base.Api;
import eltara.com.domain.Goods;
import eltara.com.domain.RestFulResult;
import eltara.com.domain.UserInfo;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.SharePreferenceUtils;
import eltara.com.utils.UIHelper;

import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class UiController {

    /**
     * min and max bound the length of the input in characters, not its numeric value.
     */
    public static void showInputDialog(Context mContext, String title, String content, int min, int max, Goods card, SwipeRecyclerView sw_rcy, int position, RxStringCallback callback){
        new MaterialDialog.Builder(mContext)
                .title(title)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .input(content, "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                })
                .inputRange(min, max)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The number input type keeps the keyboard numeric, so "3" here sets
                        // cart_num to 3.
                        String cart_num = dialog.getInputEditText().getText().toString().trim();
                        card.setCart_num(Integer.valueOf(cart_num));
                        // The row shows the new count before the server answers, and the caller's
                        // callback alone handles the response.
                        sw_rcy.getAdapter().notifyItemChanged(position);
                        new Api(mContext).cartedit(card.getId() + "", card.getCart_num(), callback);
                    }
                })
                .cancelable(false)
                .show();
    }

    public static void ShowDialog(Context mContext, Goods item, SwipeRecyclerView rcy,int position) {
        // Assumes user info was saved under "userinfo"; if it was not, userInfo is null and the
        // next lines throw.
        UserInfo userInfo = (UserInfo) SharePreferenceUtils.getObject(mContext, "userinfo");
        // The pop_tixing layout is used without wrapping it in a scroll view.
        final MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.pop_tixing, false).build();
        View customView = dialog.getCustomView();
        final EditText ed_name = customView.findViewById(R.id.ed_name);
        final EditText ed_phone = customView.findViewById(R.id.ed_phone);
        TextView tv_del = customView.findViewById(R.id.tv_del);
        TextView tv_add = customView.findViewById(R.id.tv_add);
        final EditText ed_card = customView.findViewById(R.id.ed_card);
        ImageView img_close=customView.findViewById(R.id.img_close);
        TextView tv_comfirm=customView.findViewById(R.id.tv_comfirm);
        ed_name.setText(userInfo.getNickname());
        ed_phone.setText(userInfo.getMobile());

        // The plus button increments the quantity, so "2" becomes "3". Non-numeric text is left
        // unchanged because the parse exception is swallowed.
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = ed_card.getText().toString().trim();
                    try {
                        int i = Integer.valueOf(trim);
                        i++;
                        ed_card.setText(i + "");
                    } catch (Exception e) {

                    }
            }
        });
        // The minus button stops at 1, so "5" becomes "4" while "1" stays "1".
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = ed_card.getText().toString().trim();
                try {
                        int i = Integer.valueOf(trim);
                        if (i <= 1) {
                            return;
                        }
                        i--;
                        ed_card.setText(i + "");
                    } catch (Exception e) {

                    }
            }
        });
        // On losing focus, a number of 1 or more is rewritten in plain form, so " 007" becomes
        // "7". Lower values and non-numbers stay as typed.
        ed_card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    String trim = ed_card.getText().toString().trim();
                    try {
                            int i = Integer.valueOf(trim);
                            if (i < 1) return;
                            ed_card.setText(i + "");
                        } catch (Exception e) {

                        }
                }
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ed_name.getText().toString().trim();
                String phone = ed_phone.getText().toString().trim();
                if(TextUtils.isEmpty(name)){
                    UIHelper.showMsg(mContext,"请输入姓名");
                    return;
                }
                if(TextUtils.isEmpty(phone)){
                    UIHelper.showMsg(mContext,"请输入联系方式");
                    return;
                }
                // The quantity must be a number of at least 1, as the minus button keeps it.
                String num = ed_card.getText().toString().trim();
                // count stays 0 when parsing fails, so text that is not a number gets the same
                // prompt as 0.
                int count = 0;
                try {
                    count = Integer.valueOf(num);
                } catch (Exception e) {

                }
                if (count < 1) {
                    UIHelper.showMsg(mContext,"请输入需求数量");
                    return;
                }
                Api api=new Api(mContext);
                // The goods id is sent as a string, and the quantity is sent as the trimmed text.
                api.aog(item.getId()+"", name, phone, num, new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        // A refusal shows the server's message and leaves the dialog open.
                        RestFulResult result = JsonUtil.toObject(response, RestFulResult.class);
                        if (result.getCode() != 1) {
                            UIHelper.showMsg(mContext, result.getMsg());
                            return;
                        }
                        UIHelper.showMsg(mContext,"提交成功");
                        dialog.dismiss();
                        // num was checked to be a number before the request was sent.
                        item.setAog(Integer.valueOf(num));
                        rcy.getAdapter().notifyItemChanged(position);
                    }

                    // Cancellation and errors are ignored, leaving the dialog open with no
                    // message.
                    @Override
                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                    }

                    @Override
                    public void onError(Object tag, com.tamic.novate.Throwable e) {

                    }
                });
            }
        });
        dialog.show();
    }

}
