/*
 * Lets the user review an order by showing its goods, a star rating, a text box and up to three
 * photos, then submitting them. Submission is a two-stage chain. Pressing the next button uploads
 * each selected photo separately through Api.imagesave, and each returned URL is appended to
 * urlList. checkFinish sends the comment through Api.ordercomment only once urlList has as many
 * entries as imgsList. Photos come in through a permission request, a camera-or-album sheet and
 * onActivityResult.
 */
package eltara.com.activity.Order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.adapter.BaseRecyclerHolder;
import eltara.com.adapter.CustomGridImageAdapter;
import eltara.com.adapter.DoubleViewRecylerAdapter;
import eltara.com.adapter.FullyGridLayoutManager;
import eltara.com.base.ActivityCollector;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.callback.DelectCallback;
import eltara.com.callback.HttpState;
import eltara.com.domain.CommonResult;
import eltara.com.domain.Goods;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.PhotoUtil;
import eltara.com.utils.UIHelper;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.progress.ratingbar.RatingBar;
import com.xuexiang.xui.widget.progress.ratingbar.ScaleRatingBar;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import okhttp3.ResponseBody;

import rx.Subscriber;

public class OrderCommonActivity extends BaseActivity {


    /**
     * Assigned by OrderCommonActivity_ViewBinding, which finds each view by id in the window and
     * nulls it again on unbind.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.sw_rcy)
    SwipeRecyclerView swRcy;
    @BindView(R.id.bar)
    ScaleRatingBar bar;
    @BindView(R.id.sw_rcy_img)
    SwipeRecyclerView swRcyImg;
    @BindView(R.id.ed_common)
    EditText edCommon;
    @BindView(R.id.tv_next)
    TextView tv_next;
    /**
     * Order id sent with the comment, read from the launching intent's extra named id.
     */
    private String id;
    /**
     * Goods for the list, taken from the intent extra named list; entries whose id is 0 become
     * header rows, all others product rows.
     */
    private List<Goods> mdataList;
    private DoubleViewRecylerAdapter<Goods> adapter;
    private CustomGridImageAdapter imgAdapter;
    private String[] perArr;
    /**
     * Media picked for the review. Its size is the number of uploaded URLs checkFinish waits for,
     * so an empty list means the comment is sent at once.
     */
    private List<LocalMedia> imgsList=new ArrayList<>();

    @Override
    public void allowData() {
         // Both extras are read before initView because initRcy hands mdataList to the adapter; if
         // the list extra is missing, mdataList stays null.
         id = getIntent().getStringExtra("id");
         mdataList = (List<Goods>) getIntent().getSerializableExtra("list");
        initView();
        initClick();
    }

    @Override
    public void initView() {
        // The right-hand image becomes the customer-service button whose click is set up in
        // initClick.
        setState(mContext, rlTitle);
        tvTitle.setText("评价");
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.drawable.kf);
        initRcy();
        initRcyImg();
    }

    @Override
    public void initClick() {
        // The cast truncates, so a rating of 3.5 is stored as 3; rat keeps its default of 4 until
        // the bar is moved.
        bar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(RatingBar ratingBar, float rating) {
                rat=(int) rating;
            }
        });
        UIHelper.preventRepeatedClick(imgRight, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new MQIntentBuilder(mContext).build();
                startActivity(intent);
            }
        });
        UIHelper.preventRepeatedClick(tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so input of only spaces counts as empty
                // and stops submission with a toast.
                if (TextUtils.isEmpty(edCommon.getText().toString().trim())){
                    UIHelper.showMsg(mContext,"请输入评价");
                    return;
                }
                // With photos, every successful upload calls checkFinish, and only the call that
                // completes the set passes its size check. Without photos, checkFinish runs
                // directly, where 0 equals 0, and the comment goes out with an empty URL list.
                // URLs of an earlier attempt are dropped, as every photo is uploaded again.
                urlList.clear();
                if (imgsList.size()>0){
                    for (LocalMedia media:imgsList) {//循环图片组
                        imageSave(getPath(media));
                    }
                }else {
                    checkFinish();
                }
            }
        });
    }

    private void initRcy() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        swRcy.setLayoutManager(manager);
        List<Integer> mLayouIdArray = new ArrayList<>();
        mLayouIdArray.add(R.layout.item_good_title);
        mLayouIdArray.add(R.layout.item_good);
        adapter =
                new DoubleViewRecylerAdapter<Goods>(mContext, mdataList, mLayouIdArray) {
                    @Override
                    public void convert(BaseRecyclerHolder holder, Goods data, int position) {
                        // Header rows (id 0) set only the name. Product rows also fill the image,
                        // the price prefixed with ¥ and the quantity prefixed with x. The tag is
                        // shown with advance_text only when is_advance is 1, and it is hidden
                        // otherwise because RecyclerView reuses holders between rows.
                        if (data.getId() == 0) {
                            holder.setText(R.id.tv_name, data.getName());
                        } else {
                            holder.setImage(R.id.img, data.getGoods_img());
                            holder.setText(R.id.tv_name, data.getName());
                            holder.setText(R.id.tv_price, "¥" + data.getPrice());
                            holder.setText(R.id.tv_count, "x" + data.getNum());
                            if (data.getIs_advance() == 1){
                                holder.setText(R.id.tv_type,data.getAdvance_text());
                                holder.setViewsVisable(R.id.tv_type,true);
                            }else {
                                holder.setViewsVisable(R.id.tv_type,false);
                            }
                        }
                    }

                    @Override
                    public int setItemType(int position) {
                        // Reads mdataList by position, so it must be the list the adapter was
                        // given. Id 0 gives type 0 and any other id gives type 1, matching the
                        // order of the two layouts in mLayouIdArray.
                        if (mdataList.get(position).getId() == 0) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }

                    @Override
                    public int setSpanSize(int viewType) {
                        return 0;
                    }
                };
        swRcy.setAdapter(adapter);
    }

    private void initRcyImg() {
        swRcyImg.setHasFixedSize(true);
        FullyGridLayoutManager manager =new  FullyGridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        swRcyImg.setLayoutManager(manager);
        // idAdd is declared further down, but as a field initializer it is already assigned when
        // the activity object is constructed, so it is non-null here.
        imgAdapter =new CustomGridImageAdapter(mContext, R.layout.item_customimg, idAdd);
        imgAdapter.setList(imgsList);
        imgAdapter.setSelectMax(3);
        imgAdapter.setDelectCallback(new DelectCallback() {
            @Override
            public void onDelect() {
            }
        });
        swRcyImg.setAdapter(imgAdapter);
    }
    private CustomGridImageAdapter.onAddPicClickListener idAdd = new CustomGridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            /**
             * 权限申请
             */
            perArr = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.CAMERA"};
            // If a rationale is needed, a dialog that cannot be cancelled is shown. Only its
            // positive button resumes the request through executor.execute(); the negative button
            // has no handler. Denial shows a toast, and a grant opens the photo-source sheet.
            AndPermission.with(mContext)
                    .runtime()
                    .permission(perArr)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
                            new MaterialDialog.Builder(mContext)
                                    .title("权限提醒")
                                    .cancelable(false)
                                    .content("为了让你能更好的体验本App,请允许获取基础的权限")
                                    .negativeText("放弃")
                                    .positiveText("允许")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            executor.execute();
                                        }
                                    })
                                    .show();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            UIHelper.showMsg(mContext, "因为您拒绝授予权限,无法体验该功能,请手动打开权限窗口");
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            //打开底部弹窗
                            new BottomSheet.BottomListSheetBuilder(mContext)
                                    .addItem("拍照")
                                    .addItem("相册")
                                    .setIsCenter(true)
                                    .setOnSheetItemClickListener(new BottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(BottomSheet dialog, View itemView, int position, String tag) {
                                            // Item 0 starts the camera; any other item opens the
                                            // album picker, which is passed imgsList.
                                            if (position==0){
                                                PhotoUtil.takePhoto(OrderCommonActivity.this, 500);
                                            }else {
                                                PhotoUtil.selectMulitiPhoto(OrderCommonActivity.this, 3, 1, 3, false, 500, imgsList);
                                            }
                                            dialog.dismiss();
                                        }
                                    }).build().show();
                        }
                    })
                    .start();

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // An album result replaces the whole of imgsList with the returned selection, while
            // the camera's request code appends its results to what is already there.
            case PictureConfig.CHOOSE_REQUEST:
                // 图片、视频、音频选择结果回调
                imgsList.clear();
                imgsList.addAll(PictureSelector.obtainMultipleResult(data));
                imgAdapter.notifyDataSetChanged();
                break;
            case PictureConfig.REQUEST_CAMERA://循环添加图片成功
                imgsList.addAll(PictureSelector.obtainMultipleResult(data));
                imgAdapter.notifyDataSetChanged();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String getPath(LocalMedia localMedia) {
        // Uploads the compressed file when one exists, otherwise the original.
        if (localMedia.isCompressed()) {
            return localMedia.getCompressPath();
        } else {
            return localMedia.getPath();
        }
    }
    /**
     * One URL per finished upload, appended in the order responses arrive, which need not match
     * the order of imgsList.
     */
    private List<String> urlList=new ArrayList<>();
    /**
     * Star rating sent as a string with the comment; starts at 4 and is updated by the rating bar
     * listener.
     */
    private int rat=4;
    private void imageSave(String path) {
        // Each call shows the loading dialog and hides it in its callbacks; with three photos the
        // loop starts three calls back to back.
        UIHelper.showLoading(this);//显示弹窗
        new Api(mContext).imagesave(path, new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
                UIHelper.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                UIHelper.hideLoading();
                UIHelper.showMsg(mContext, "服务器出错");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                UIHelper.hideLoading();
                try {
                    // The body is read as a string and parsed into CommonResult, whose data is
                    // taken as the uploaded file's URL. An IOException from reading the body is
                    // only printed, and the URL is then not added.
                    CommonResult result = JsonUtil.toObject(responseBody.string(), CommonResult.class);
                    String url = result.getData();
                    urlList.add(url);
                    checkFinish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void checkFinish() {
        // For example, with three photos, urlList reaches sizes 1, 2 and 3, and only the call at
        // size 3 goes on to send the comment.
        if (urlList.size()!=imgsList.size()){//图片没有全部上传完就返回
            return;
        }
        new Api(mContext).ordercomment(id, edCommon.getText().toString().trim(), rat + "", urlList, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                // FormatHttp routes the response to Fail or Success, and both report the server's
                // message as a toast.
                UIHelper.FormatHttp(response, new HttpState() {
                    @Override
                    public void Fail(String msg) {
                        UIHelper.showMsg(mContext, msg);
                    }

                    @Override
                    public void Success(String msg, Map<String, Object> resultMap) {
                        UIHelper.showMsg(mContext, msg);
                        // On success, closes any OrderStateDetailActivity still held by
                        // ActivityCollector, then closes this screen.
                        OrderStateDetailActivity activity = ActivityCollector.getActivity(OrderStateDetailActivity.class);
                        if (activity != null) {
                            activity.finish();
                        }
                        finish();
                    }
                });
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

    @Override
    public int setResLayout() {
        return R.layout.aty_order_common;
    }
}
