/*
 * Static helpers that Android screens call for common UI chores: throttled click handling, toasts,
 * opening the dialer, list dividers, the push registration ID, load-more state for
 * SwipeRecyclerView, passing a server reply to an HttpState callback, and a loading dialog. The
 * class holds no state itself. The dialog is owned by MLoadingDialog, and hideLoading closes what
 * showLoading opened.
 */
package eltara.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import eltara.com.R;
import eltara.com.callback.HttpState;
import eltara.com.domain.RestFul;
import eltara.com.widget.Divider;
import eltara.com.widget.MLoadingDialog;

import cn.jpush.android.api.JPushInterface;

import com.jakewharton.rxbinding2.view.RxView;
import com.xuexiang.xui.utils.DensityUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UIHelper {
    public static void preventRepeatedClick(View view, final View.OnClickListener onClickListener) {
        // throttleFirst passes the first click in each one-second window and drops the rest, so a
        // double tap runs the listener once. The subscription is never disposed, and errors are
        // ignored.
        RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object o) {
                onClickListener.onClick(view);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public static void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void callPhone(Context context, String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        context.startActivity(intent);
    }

    public static Divider getDiver(Context context, int dp) {
        return Divider.builder()
                .height(DensityUtils.dp2px(dp))
                .color(context.getResources().getColor(R.color.bg_e2))
                .build();
    }
    public static void showErrorMsg(Context context){
        UIHelper.showMsg(context,"服务器出错");
    }

    public static String getRegistrationID(Context context) {
        String deviceId = JPushInterface.getRegistrationID(context);
        return deviceId;
    }

    public static void isMore(int count, int per_page, SwipeRecyclerView recyclerView) {
        // Tells the list whether the data is empty and whether more pages exist. With per_page 10,
        // a count of 10 ends loading, while a count of 11 leaves more to load.
        if (count == 0) {
            recyclerView.loadMoreFinish(true, false);
        } else if (count <= per_page) {
            recyclerView.loadMoreFinish(false, false);
        } else {
            recyclerView.loadMoreFinish(false, true);
        }
    }
    public static void FormatHttp(String json, HttpState httpState){
        RestFul restFul= JsonUtil.toObject(json,RestFul.class);
        // Code 1 means success, and only then is data converted to a map. Any other code passes
        // just the server message to Fail.
        if(restFul.getCode()==1){
            Map map=JsonUtil.toMap(restFul.getData());
            httpState.Success(restFul.getMsg(),map);
        }else {
            httpState.Fail(restFul.getMsg());
        }
    }

    public static void showLoading(Activity activity){
        MLoadingDialog.getInstance(activity).showLoadDialog("");
    }

    public static void hideLoading(){
        MLoadingDialog.closeLoadDialog();
    }
}
