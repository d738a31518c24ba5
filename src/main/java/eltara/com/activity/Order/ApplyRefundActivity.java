/*
 * Collects a refund request for one order and sends it. allowData reads the order id from the
 * launching Intent, builds the photo grid and wires the click handlers. The two LineControllerView
 * rows take their text from bottom-sheet pickers, and the grid's add tile asks for storage and
 * camera permissions before offering camera or gallery. Picked media come back through
 * onActivityResult into imgsList, which the grid adapter shares. On submit each picked image is
 * uploaded and its returned URL is added to urlList; checkFinish posts the refund only once every
 * picked image has a URL, or at once when none was picked.
 */
package eltara.com.activity.Order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.adapter.CustomGridImageAdapter;
import eltara.com.adapter.FullyGridLayoutManager;
import eltara.com.base.ActivityCollector;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.callback.DelectCallback;
import eltara.com.domain.CommonResult;
import eltara.com.domain.RestFul;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.PhotoUtil;
import eltara.com.utils.UIHelper;
import eltara.com.widget.LineControllerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

import okhttp3.ResponseBody;

import rx.Subscriber;

/**
 * The BindView fields are assigned by ApplyRefundActivity_ViewBinding from the ids named here and
 * set back to null by its unbind.
 */
public class ApplyRefundActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.line_way)
    LineControllerView line_way;
    @BindView(R.id.line_reason)
    LineControllerView line_reason;
    @BindView(R.id.ed_reason)
    EditText ed_reason;
    @BindView(R.id.ed_price)
    EditText ed_price;
    @BindView(R.id.sw_rcy)
    SwipeRecyclerView sw_rcy;
    @BindView(R.id.tv_apply)
    TextView tv_apply;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    /**
     * Permission names for the add-photo request; reassigned on every tap of the add tile before
     * the request starts.
     */
    private String[] perArr;
    /**
     * Order id from the launching Intent's "id" extra, passed to the API by checkFinish; null if
     * the extra is absent.
     */
    private String id;
    /**
     * Grid adapter over imgsList; onActivityResult notifies it after refilling that list.
     */
    private CustomGridImageAdapter idAdapter;
    @Override
    public void allowData() {
        // The id is read first because every later submit passes it to the refund request.
        id = getIntent().getStringExtra("id");
        initView();
        initClick();
    }

    @Override
    public void initView() {
        setState(mContext,rl_title);
        initRcy();
    }

    private void initRcy() {
        sw_rcy.setHasFixedSize(true);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(mContext, 3, 1, false);
        sw_rcy.setLayoutManager(gridLayoutManager);
        idAdapter = new CustomGridImageAdapter(mContext, R.layout.item_customimg,idAdd);
        // The adapter holds the same list object that onActivityResult refills and the submit
        // handler reads. That is why the list is changed in place with clear and addAll rather
        // than replaced, which keeps all three in step.
        idAdapter.setList(imgsList);
        idAdapter.setSelectMax(3);
        idAdapter.setDelectCallback(new DelectCallback() {
            @Override
            public void onDelect() {

            }
        });
        sw_rcy.setAdapter(idAdapter);
    }
    /**
     * Handles taps on the grid's add tile: it requests the permissions and, once they are granted,
     * offers camera or gallery. As a field initializer it already exists when initRcy hands it to
     * the adapter.
     */
    private CustomGridImageAdapter.onAddPicClickListener idAdd = new CustomGridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            perArr = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
            // The rationale dialog cannot be dismissed by tapping outside it. Its positive button
            // resumes the pending request through executor; the negative button has no handler of
            // its own.
            AndPermission.with(mContext).runtime().permission(perArr).rationale(new Rationale<List<String>>() {
                @Override
                public void showRationale(Context context, List<String> list, RequestExecutor executor) {
                    new MaterialDialog.Builder(mContext)
                            .title("权限提醒")
                            .cancelable(false)
                            .content("为了让你能更好的体验本App,请允许获取基础的权限")
                            .negativeText("放弃")
                            .positiveText("允许")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    if (dialog == null)
                                        throw new NullPointerException("dialog");
                                    if (which == null)
                                        throw new NullPointerException("which");
                                    executor.execute();
                                }
                            }).show();
                }
            }).onDenied(new Action<java.util.List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    // On denial, a message tells the user to open the permission settings by hand.
                    UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                }
            }).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    new BottomSheet.BottomListSheetBuilder(mContext)
                            .addItem("拍照")
                            .addItem("相册")
                            .setIsCenter(true)
                            .setOnSheetItemClickListener(new BottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                                @Override
                                public void onClick(BottomSheet dialog, View itemView, int position, String tag) {
                                    // Position 0 is the first item added, the camera entry; any
                                    // other position opens the gallery, which also receives
                                    // imgsList.
                                    if (position == 0) {
                                        PhotoUtil.takePhoto(ApplyRefundActivity.this, 500);
                                    } else {
                                        PhotoUtil.selectMulitiPhoto(ApplyRefundActivity.this, 3, 1, 3, false, 500, imgsList);
                                    }
                                    dialog.dismiss();
                                }
                            }).build().show();
                }
            }).start();
        }
    };
    /**
     * Media picked by camera or gallery and shared with the grid adapter; its size is the number
     * of URLs that checkFinish waits for.
     */
    private List<LocalMedia> imgsList = new ArrayList<>();
    /**
     * Server URLs added by upload in the order the responses arrive, which need not match the
     * order of imgsList.
     */
    private List<String> urlList = new ArrayList<>();
    /**
     * Uploads one file and, on success, parses the body as CommonResult, stores its data as the
     * image URL and calls checkFinish. Because of this, whichever upload finishes last is the one
     * that sends the request. On error it hides the loader and reports the failure; a later
     * submit uploads every image again.
     */
    private void upload(String path) {
        UIHelper.showLoading(this);
        new Api(mContext).imagesave(path, new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                UIHelper.hideLoading();
                UIHelper.showMsg(mContext, "服务器出错");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                UIHelper.hideLoading();
                // If reading the body throws IOException, the exception is only printed. That
                // image then adds no URL and does not call checkFinish.
                try {
                    CommonResult json = JsonUtil.toObject(responseBody.string(), CommonResult.class);
                    String imgUrl = json.getData();
                    urlList.add(imgUrl);
                    checkFinish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initClick() {
        UIHelper.preventRepeatedClick(line_way, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one handling option is listed; the tag of the chosen item becomes the row
                // content that checkFinish sends as way.
                new BottomSheet.BottomListSheetBuilder(mContext)
                        .setTitle("处理方式")
                        .addItem("我要退货退款")
                        .setIsCenter(true)
                        .setOnSheetItemClickListener(new BottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onClick(BottomSheet dialog, View itemView, int position, String tag) {
                                dialog.dismiss();
                                line_way.setContent(tag);
                            }
                        }).build().show();
            }
        });
        UIHelper.preventRepeatedClick(line_reason, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag of the chosen reason becomes the row content that checkFinish sends as
                // reasonType.
                new BottomSheet.BottomListSheetBuilder(mContext)
                        .setTitle("退款原因")
                        .addItem("我不想要了")
                        .addItem("颜色/尺寸/参数不符")
                        .addItem("退运费")
                        .addItem("商品瑕疵")
                        .addItem("质量问题")
                        .addItem("少件/漏发")
                        .addItem("收到商品时有划痕或破损")
                        .addItem("未按约定时间发货")
                        .addItem("发票问题")
                        .setIsCenter(true)
                        .setOnSheetItemClickListener(new BottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onClick(BottomSheet dialog, View itemView, int position, String tag) {
                                dialog.dismiss();
                                line_reason.setContent(tag);
                            }
                        }).build().show();
            }
        });

        UIHelper.preventRepeatedClick(tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        UIHelper.preventRepeatedClick(tv_apply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both text fields are trimmed, so input made only of spaces counts as empty and
                // stops the submit with a message.
                String reason = ed_reason.getText().toString().trim();
                String price = ed_price.getText().toString().trim();
                if (TextUtils.isEmpty(reason)){
                    UIHelper.showMsg(mContext, "请填写退款说明");
                    return;
                }
                if (TextUtils.isEmpty(price)){
                    UIHelper.showMsg(mContext, "请填写退款金额");
                    return;
                }
                // With two picks, each goes to upload. The first success leaves urlList at 1 of 2,
                // so checkFinish returns; the second brings it to 2 of 2 and the request goes out.
                // With no picks, the request is sent at once. URLs of an earlier attempt are
                // dropped, as every image is uploaded again.
                urlList.clear();
                if (imgsList.size()>0){
                    for (LocalMedia localMedia : imgsList) {
                        upload(getPath(localMedia));
                    }
                }else{
                    checkFinish();
                }
            }
        });
    }

    /**
     * Uses the compressed file when the picker produced one, otherwise the original path.
     */
    private String getPath(LocalMedia localMedia) {
        return localMedia.isCompressed()?localMedia.getCompressPath():localMedia.getPath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes replace the whole selection with the picker's result instead of
        // appending to it, so the grid always shows the latest pick.
        switch (requestCode) {
            case PictureConfig.REQUEST_CAMERA:
                imgsList.clear();
                imgsList.addAll(PictureSelector.obtainMultipleResult(data));
                idAdapter.notifyDataSetChanged();
                break;
            case PictureConfig.CHOOSE_REQUEST:
                imgsList.clear();
                imgsList.addAll(PictureSelector.obtainMultipleResult(data));
                idAdapter.notifyDataSetChanged();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int setResLayout() {
        return R.layout.aty_apply_refund;
    }

    /**
     * Sends the refund only when the number of URLs equals the number of picked images. The form
     * fields are read again here instead of being passed in, so the request carries their values
     * at the moment the last upload finishes.
     */
    private void checkFinish() {
        String way = line_way.getContent();
        String reasonType = line_reason.getContent();
        String reason = ed_reason.getText().toString().trim();
        String price = ed_price.getText().toString().trim();
        if (imgsList.size() != urlList.size()){
            return;
        }
        new Api(mContext).applyfor(way, reasonType, reason, price, urlList, id, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                RestFul restFul = JsonUtil.toObject(response, RestFul.class);
                // Code 1 counts as success: the order detail screen is closed if ActivityCollector
                // still holds it, and then this screen is closed too. The server's message is
                // shown whatever the code.
                if (restFul.getCode()==1){
                    OrderStateDetailActivity activity = ActivityCollector.getActivity(OrderStateDetailActivity.class);
                    if (activity!=null) {
                        activity.finish();
                    }
                    finish();
                }
                UIHelper.showMsg(mContext, restFul.getMsg());
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }
}
