/*
 * Loads a partnership record through Api.partnership and, when the response code is 1, fills the
 * header, four counters, badges, invitation code, QR image and rule image from its map. The
 * record's "type" drives the screen: with 1 the tiles open detail screens and a poster is fetched
 * in the background for sharing and saving, otherwise the tiles open a join or review dialog
 * through Jump. Pull-to-refresh, update() and a successful join all re-run the same request with
 * the same callback, so initUi runs again and re-registers every listener with the newest map.
 * Saving the poster may happen on a worker thread, so its completion dialog is posted through a
 * Handler.
 */
package eltara.com.fragment;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import eltara.com.R;
import eltara.com.activity.User.MindInfoActivtiy;
import eltara.com.activity.v2.MindTeamActivity;
import eltara.com.activity.v2.MindYJActivity;
import eltara.com.activity.v2.RuleActivity;
import eltara.com.activity.v2.TXDetailActivity;
import eltara.com.activity.v2.VertifyActivity;
import eltara.com.activity.v2.fragment.YJDetailActivity;
import eltara.com.base.Api;
import eltara.com.base.UnLazyBasefragment;
import eltara.com.domain.RestFulResult;
import eltara.com.utils.GlideUtils;
import eltara.com.utils.JsonUtil;
import eltara.com.utils.UIHelper;
import eltara.com.utils.WechatShareManager;
import eltara.com.widget.DialogDefindHelper;

import com.billy.android.swipe.SmartSwipeRefresh;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tamic.novate.callback.RxStringCallback;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

public class HomeFragment3 extends UnLazyBasefragment {


    private LinearLayout ll_main;
    private LinearLayout ll_1;
    private LinearLayout ll_2;
    private LinearLayout ll_3;
    private LinearLayout ll4;
    private RoundedImageView img_head;
    private TextView nickname;
    private TextView lev;
    private TextView mine;
    private TextView invitation_code;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private LinearLayout ll_yes;
    private LinearLayout ll_no;
    private ImageView qr1;
    private ImageView img_rule;
    private TextView tip1;
    private TextView tip2;
    private TextView tip3;
    private TextView tip4;
    private LinearLayout ll_rule;
    private RelativeLayout rl_title;
    private TextView tv_copy;
    private LinearLayout ll_wx;
    private LinearLayout ll_pyq;
    private LinearLayout ll_down;
    private TextView tv_title;
    private TextView tv_add;
    /**
     * Obtained in findView; both share methods hand the cached poster bitmap to it.
     */
    private WechatShareManager mShareManager;
    private ScrollView scrollview;
    /**
     * Null until the first pull-to-refresh; onRefresh stores the layout here so the callback can
     * stop its indicator.
     */
    private SmartSwipeRefresh ssr;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home3;
    }

    @Override
    protected void findView() {
        ll_1 = findViewByID(R.id.ll_1);
        ll_2 = findViewByID(R.id.ll_2);
        ll_3 = findViewByID(R.id.ll_3);
        ll4 = findViewByID(R.id.ll4);
        img_head = findViewByID(R.id.img_head);
        nickname = findViewByID(R.id.nickname);
        lev = findViewByID(R.id.lev);
        mine = findViewByID(R.id.mine);
        invitation_code = findViewByID(R.id.invitation_code);
        tv1 = findViewByID(R.id.tv1);
        tv2 = findViewByID(R.id.tv2);
        tv3 = findViewByID(R.id.tv3);
        tv4 = findViewByID(R.id.tv4);
        ll_yes = findViewByID(R.id.ll_yes);
        ll_no = findViewByID(R.id.ll_no);
        qr1 = findViewByID(R.id.qr1);
        img_rule = findViewByID(R.id.img_rule);
        tip1 = findViewByID(R.id.tip1);
        tip2 = findViewByID(R.id.tip2);
        tip3 = findViewByID(R.id.tip3);
        tip4 = findViewByID(R.id.tip4);
        ll_rule = findViewByID(R.id.ll_rule);
        rl_title = findViewByID(R.id.rl_title);
        tv_copy = findViewByID(R.id.tv_copy);
        ll_wx = findViewByID(R.id.ll_wx);
        ll_pyq = findViewByID(R.id.ll_pyq);
        ll_down = findViewByID(R.id.ll_down);
        tv_title = findViewByID(R.id.tv_title);
        tv_add = findViewByID(R.id.tv_add);
        mShareManager = WechatShareManager.getInstance(mContext);
        ll_main = findViewByID(R.id.ll_main);
        scrollview = findViewByID(R.id.scrollview);
    }

    @Override
    protected void initData() {
        // First load; ssr is still null here, so the callback has no refresh indicator to finish.
        new Api(mContext).partnership(callback);
    }

    @Override
    protected void initView() {
        setState(mContext, scrollview);
    }

    /**
     * Called from the callback on each successful load; every listener below captures this map, so
     * clicks act on the most recent response rather than on a field.
     */
    private void initUi(final Map<String,Object> map) {
        // Missing keys come back as null and reach the views as null.
        GlideUtils.head(mContext, (String) map.get("photo"),img_head);
        nickname.setText((String)map.get("nickname"));
        lev.setText((String)map.get("lev"));
        tv1.setText((String)map.get("partner_brokerage"));
        tv2.setText((String)map.get("partner_detail"));
        tv3.setText((String)map.get("partner_deposit"));
        tv4.setText((String)map.get("partner_mine"));
        // tip1 is hidden on every load; no field of the map controls it.
        tip1.setVisibility(View.GONE);
        // These casts expect Integer values from JsonUtil; a missing key yields null, which the
        // badge checks below treat as "no badge".
        final Integer detail = (Integer) map.get("partner_detail_status");
        final Integer deposit = (Integer) map.get("partner_deposit_status");
        // This local shadows the TextView field of the same name, which is why the field is
        // reached through this.mine just below.
        final Integer mine = (Integer) map.get("partner_mine_status");
        final Integer type = (Integer) map.get("type");
        this.mine.setVisibility(View.VISIBLE);
        this.mine.setText("我的合伙人: " + map.get("mine"));
        // A badge shows only for type 1 with a non-zero status: type 1 and status 3 shows tip2,
        // type 1 and status 0 hides it, and type 0 hides it whatever the status.
        if (type == 1 && detail != null && detail != 0) {
            tip2.setVisibility(View.VISIBLE);
        }else {
            tip2.setVisibility(View.GONE);
        }
        if (type == 1 && deposit != null && deposit != 0) {
            tip3.setVisibility(View.VISIBLE);
        }else {
            tip3.setVisibility(View.GONE);
        }
        if (type == 1 && mine != null && mine != 0) {
            tip4.setVisibility(View.VISIBLE);
        }else {
            tip4.setVisibility(View.GONE);
        }
        // The poster is fetched only for type 1; for other types bitHai keeps whatever an earlier
        // load stored, which is null if none did.
        if (type == 1) {
            saveHaibao((String) map.get("haibao"));
        }
        // Same test as the type local, redone through an (int) cast that unboxes the Integer held
        // by the map.
        if ((int)map.get("type") == 1) {
            invitation_code.setText("邀请码: " + map.get("invitation_code"));
            ll_yes.setVisibility(View.VISIBLE);
            ll_no.setVisibility(View.GONE);
            GlideUtils.into3(mContext, (String) map.get("qr_code"),qr1);
        }else {
            // Non-partners see a masked code and the ll_no panel instead of the QR panel.
            invitation_code.setText("邀请码: " + "*********");
            ll_yes.setVisibility(View.GONE);
            ll_no.setVisibility(View.VISIBLE);
        }
        GlideUtils.into(mContext, (String) map.get("rule_img"),img_rule);
        // For type 1 the tap copies the real invitation code to the clipboard; any other type
        // opens Jump's dialog for that type instead.
        UIHelper.preventRepeatedClick(tv_copy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int)map.get("type") == 1) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText((String) map.get("invitation_code"));
                    UIHelper.showMsg(mContext, "复制成功");
                }else {
                    Jump((int)map.get("type"));
                }
            }
        });
        // The four tiles follow one pattern: type 1 opens its own detail screen, any other type is
        // routed to Jump.
        UIHelper.preventRepeatedClick(ll_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int)map.get("type") == 1) {
                    startActivity(new Intent(mContext, MindYJActivity.class));
                }else {
                    Jump((int)map.get("type"));
                }
            }
        });
        UIHelper.preventRepeatedClick(ll_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int)map.get("type") == 1) {
                    startActivity(new Intent(mContext, YJDetailActivity.class));
                }else {
                    Jump((int)map.get("type"));
                }
            }
        });
        UIHelper.preventRepeatedClick(ll_3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int)map.get("type") == 1) {
                    startActivity(new Intent(mContext, TXDetailActivity.class));
                }else {
                    Jump((int)map.get("type"));
                }
            }
        });
        UIHelper.preventRepeatedClick(ll4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((int)map.get("type")) == 1) {
                    startActivity(new Intent(mContext, MindTeamActivity.class));
                }else {
                    Jump((int)map.get("type"));
                }
            }
        });
        // Shares whatever bitHai holds at tap time; it is set only by the saveHaibao thread, so it
        // is null until that download has finished.
        UIHelper.preventRepeatedClick(ll_wx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxSharedFriend(bitHai);
            }
        });
        UIHelper.preventRepeatedClick(ll_pyq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxSharedPYQ(bitHai);
            }
        });
        // Saves the poster named by the current map; download skips the network when bitHai is
        // already cached.
        UIHelper.preventRepeatedClick(ll_down, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download((String) map.get("haibao"));
            }
        });
        // Offers joining to any user, unlike Jump, which picks its text and action from the type.
        UIHelper.preventRepeatedClick(tv_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogDefindHelper.Builder(mContext,R.layout.item_message4) {
                    @Override
                    public void convert(final DialogDefindHelper dialog, View itemView) {
                        TextView tv_message = itemView.findViewById(R.id.tv_message);
                        Button tv_confirm = itemView.findViewById(R.id.tv_confirm);
                        Button tv_cancel = itemView.findViewById(R.id.tv_cancel);
                        TextView title = itemView.findViewById(R.id.tv_title);
                        title.setText("人脉变钱脉");
                        tv_message.setText("一键加入分销合伙人");
                        tv_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // On code 1 the whole screen is reloaded through update(); the
                                // server message is shown either way, while errors and cancels are
                                // dropped silently.
                                new Api(mContext).applyadd(new RxStringCallback() {
                                    @Override
                                    public void onNext(Object tag, String response) {
                                        RestFulResult result = JsonUtil.toObject(response,RestFulResult.class);
                                        UIHelper.showMsg(mContext,result.getMsg());
                                        if (result.getCode() == 1) {
                                            update();
                                        }
                                    }

                                    @Override
                                    public void onError(Object tag, com.tamic.novate.Throwable e) {

                                    }

                                    @Override
                                    public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                                    }
                                });
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }.createCancel(false).show();
            }
        });
        // Long-pressing the QR saves the poster; returning false reports the long press as not
        // consumed.
        qr1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                download((String) map.get("haibao"));
                return false;
            }
        });
    }
    /**
     * The UI is rebuilt and the pull-to-refresh finished when the result code is 1. Errors and
     * cancels finish the refresh and leave the screen unchanged, an error with a message; other
     * codes leave it unchanged and the refresh indicator running.
     */
    private RxStringCallback callback = new RxStringCallback() {
        @Override
        public void onNext(Object tag, String response) {
            // Data is cast unchecked to a String-keyed map; initUi runs before the indicator is
            // finished.
            RestFulResult result = JsonUtil.toObject(response,RestFulResult.class);
            if (result.getCode() == 1) {
                Map<String,Object> map = (Map<String, Object>) result.getData();
                initUi(map);
                if (ssr != null) {
                    ssr.finished(true);
                }
            }
        }

        @Override
        public void onError(Object tag, com.tamic.novate.Throwable e) {
            UIHelper.showMsg(mContext, "服务器出错");
            if (ssr != null) {
                ssr.finished(true);
            }
        }

        @Override
        public void onCancel(Object tag, com.tamic.novate.Throwable e) {
            if (ssr != null) {
                ssr.finished(true);
            }
        }
    };
    /**
     * Written only by the background thread in saveHaibao and read by the share and download
     * handlers.
     */
    private Bitmap bitHai;
    /**
     * Runs on a new thread so the network read stays off the calling thread; the image is decoded
     * from the HttpURLConnection stream into bitHai. On an IOException the trace is printed and
     * bitHai keeps its old value; BitmapFactory yields null for undecodable data, which would also
     * land in bitHai.
     */
    private void saveHaibao(final String s) {
        Log.e("photo", "---------------"+s);
        new Thread(new Runnable() {
            @Override

            public void run() {
                try {
                    URL url = new URL(s);
                    Bitmap bmp = BitmapFactory.decodeStream(url.openStream());
                    URL aURL = new URL(s);
                    HttpURLConnection conn = (HttpURLConnection)aURL.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    Bitmap bm = BitmapFactory.decodeStream(is);
                    is.close();
                    bitHai = bm;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Two paths: with no cached poster, a worker thread fetches the URL and saves the result; with
     * one cached, it is saved at once on the calling thread, which for the click handlers is the
     * UI thread.
     */
    public void download(final String s) {

        if (bitHai == null) {
            new Thread(new Runnable() {
                @Override

                public void run() {
                    try {
                        URL url = new URL(s);
                        Bitmap bmp = BitmapFactory.decodeStream(url.openStream());
                        URL aURL = new URL(s);
                        HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        Bitmap bm = BitmapFactory.decodeStream(is);
                        is.close();
                        // Runs on the worker thread, so the completion dialog must go through the
                        // handler.
                        saveImage(bm);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }else {
            saveImage(bitHai);
        }
    }

    private void saveImage(Bitmap bitHai) {
        // nextInt(10) gives 0 to 9, so only ten names exist, such as JPEG_down7.jpg; a repeated
        // number overwrites the earlier file with that name.
        String fileName = "JPEG_down" + new Random().nextInt(10) + ".jpg";
        // The folder "test.html" inside Pictures.
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "test.html");//图片的保存路径
        // If the folder is missing and mkdirs fails, the method returns without a message or
        // dialog.
        if (!appDir.exists()) {
            //If the file does not have a path, create one
            if (appDir.mkdirs()) {
                //创建文件夹成功
            } else {
                return;
            }
        } else {
            //folder already exists
        }

        File file = new File(appDir, fileName);
        // Kept for the media-scan broadcast after the write completes.
        String path = file.getAbsolutePath();
        OutputStream fos = null;

        try {
            fos = new FileOutputStream(file);

            // JPEG at quality 100. If opening or writing the file throws, the error is only
            // printed and the stream is left unclosed; nothing is scanned and no dialog is shown,
            // as when the folder cannot be made.
            bitHai.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        //Let the gallery have this picture
        galleryAddPic(path);
        // A Message is used because this method can run on a worker thread while the dialog must
        // be built on the handler's thread; what=1 is the only code the handler acts on.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = "图片下载完毕,可以到系统相册查看";
        handler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                new MaterialDialog.Builder(mContext)
                        .content((String) msg.obj)
                        .positiveText("好的")
                        .show();
            }
        }
    };
    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri so the media scanner indexes the
     * new picture for the system gallery.
     */
    private void galleryAddPic(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }

    @Override
    protected void initClick() {
        UIHelper.preventRepeatedClick(rl_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, RuleActivity.class));
            }
        });
        // Pull-to-refresh wraps the scroll view with load-more disabled, so only onRefresh does
        // work.
        SmartSwipeRefresh.behindMode(scrollview,false).disableLoadMore().setDataLoader(new SmartSwipeRefresh.SmartSwipeRefreshDataLoader()
        {
            @Override
            public void onRefresh(SmartSwipeRefresh refreshLayout) {
                new Api(mContext).partnership(callback);
                // Stored after the request is issued; the callback checks ssr for null, so a
                // response arriving first would leave the indicator running.
                ssr = refreshLayout;
            }

            @Override
            public void onLoadMore(SmartSwipeRefresh refreshLayout) {

            }
        });
        UIHelper.preventRepeatedClick(img_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MindInfoActivtiy.class));
            }
        });
        UIHelper.preventRepeatedClick(nickname, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MindInfoActivtiy.class));
            }
        });
    }

    /**
     * Builds the join dialog for a non-partner type: 4 swaps in the under-review title and text,
     * every other type keeps the join wording. Confirm always dismisses first, then acts by type.
     */
    private void Jump(final int type) {
        String title = "人脉变钱脉";
        String content = "一键加入分销合伙人";
        if (type == 4) {
            title = "审核中";
            content = "您已提交资料,我们正在审核,请耐心等候";
        }
        final String finalTitle = title;
        final String finalContent = content;
        new DialogDefindHelper.Builder(mContext,R.layout.item_message4) {
            @Override
            public void convert(final DialogDefindHelper dialog, View itemView) {
                TextView tv_message = itemView.findViewById(R.id.tv_message);
                Button tv_confirm = itemView.findViewById(R.id.tv_confirm);
                Button tv_cancel = itemView.findViewById(R.id.tv_cancel);
                TextView title = itemView.findViewById(R.id.tv_title);
                title.setText(finalTitle);
                tv_message.setText(finalContent);
                tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Type 0 applies directly and reloads on code 1; type 4 only closes the
                        // dialog; any other type, for example 2, opens the verification screen
                        // with extra type 1.
                        if (type == 0) {
                            new Api(mContext).applyadd(new RxStringCallback() {
                                @Override
                                public void onNext(Object tag, String response) {
                                    RestFulResult result = JsonUtil.toObject(response,RestFulResult.class);
                                    UIHelper.showMsg(mContext,result.getMsg());
                                    if (result.getCode() == 1) {
                                        update();
                                    }
                                }

                                @Override
                                public void onError(Object tag, com.tamic.novate.Throwable e) {

                                }

                                @Override
                                public void onCancel(Object tag, com.tamic.novate.Throwable e) {

                                }
                            });
                        } else if (type == 4) {
                            //审核中
                        } else {
                            //申请
                            startActivity(new Intent(mContext, VertifyActivity.class).
                                    putExtra("type", 1));
                        }

                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }.createCancel(false).show();
    }

    /**
     * Re-runs the partnership request with the shared callback; the refresh indicator is touched
     * only if a pull-to-refresh has already stored ssr.
     */
    public void update() {
        new Api(mContext).partnership(callback);
    }
    /**
     * 微信分享
     */
    private void wxSharedFriend(Bitmap bm) {
        // The second argument picks the share target: 0 here, 1 in wxSharedPYQ; bm may be null if
        // the poster has not loaded.
        mShareManager.sharePictureByBitmap(bm, 0);
    }

    /**
     * 微信朋友圈分享
     */
    private void wxSharedPYQ(Bitmap bm) {
        // Same call as wxSharedFriend with target 1.
        mShareManager.sharePictureByBitmap(bm, 1);
    }
}
