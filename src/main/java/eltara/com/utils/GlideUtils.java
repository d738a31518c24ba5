/*
 * Loads remote or local images into ImageViews with Glide, using a few shared RequestOptions
 * presets or per-call ones that set an error drawable and a disk cache strategy. Most entry points
 * skip any URL that lacks "http", leaving the view untouched. into2 also resizes the view from the
 * loaded bitmap's aspect ratio. GetBitMap hands the decoded bitmap to a callback instead of a
 * view. Glide.with ties each request to the lifecycle of the context passed in.
 */
package eltara.com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import eltara.com.R;
import eltara.com.callback.GlideLoadBitmapCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.xuexiang.xui.utils.DensityUtils;

public class GlideUtils {

    /**
     * In Glide each crop or fit call replaces the transformation set before it, so the final
     * centerCrop is what applies here. The drawable df fills the view while loading, on error and
     * on a null model.
     */
    static RequestOptions dfImg = new RequestOptions()
            .centerCrop()                             //中心裁剪
            .placeholder(R.drawable.df)                 //占位图/默认图
            .fitCenter()                              //自动裁剪进行缩放
            .centerCrop()
            .error(R.drawable.df)                      //错误图
            .diskCacheStrategy(DiskCacheStrategy.ALL)   //所有都缓存
            .fallback(R.drawable.df);

    /**
     * centerInside comes after centerCrop, so images are scaled down to fit inside the view
     * without cropping.
     */
    static RequestOptions options3 = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.df)
            .centerInside()
            .error(R.drawable.df)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .fallback(R.drawable.df);

    /**
     * This preset has no placeholder, so the view keeps its previous content until the load ends
     * or fails with head_102.
     */
    static RequestOptions options2 = new RequestOptions()
            .centerInside()
            .error(R.drawable.head_102)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);          //只缓存转换过或原来的图片

    /**
     * circleCrop is the last transformation, so it overrides fitCenter and avatars are cut into
     * circles.
     */
    static RequestOptions head = new RequestOptions()
            .fitCenter()
            .circleCrop()                             //会自动裁成圆的 圆环 / 圆
            .error(R.drawable.head_102)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);          //只缓存转换过或原来的图片

    /**
     * 通用加载图片 url  ivw
     */
    public static void into(final Context mContext, String url, final ImageView ivw){

        // A null URL becomes an empty string so the contains check below cannot throw; an empty
        // string then simply loads nothing.
        if (url == null){
            url = "";
        }

        // Only strings containing "http" are loaded; a local path such as "/sdcard/a.jpg" is
        // ignored here and needs loadFile.
        if (url.contains("http")){
            Glide.with(mContext)
                    .load(url)
                    .apply(dfImg)
                    .into(ivw);
        }
    }

    /**
     * 通用加载图片 url  ivw
     */
    public static void into4(final Context mContext, String url, final ImageView ivw){

        if (url == null){
            url = "";
        }

        // Built fresh on each call rather than shared; centerInside is the last transformation and
        // is the one that takes effect.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.df)
                .fitCenter()
                .centerInside()
                .error(R.drawable.df)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fallback(R.drawable.df);

        if (url.contains("http")){
            Glide.with(mContext)
                    .load(url)
                    .apply(options)
                    .into(ivw);
        }
    }

    /**
     * 加载图片
     */
    public static void into3(final Context mContext, String url, final ImageView ivw){

        if (url == null){
            url = "";
        }

        if (url.contains("http")){
            Glide.with(mContext)
                    .load(url)
                    .apply(options3)
                    .into(ivw);
        }
    }

    /**
     * 加载图片，失败时显示指定的图片资源
     * @param errorRes 失败时显示的图片资源
     */
    public static void intoByUrl(final Context mContext, String url, final ImageView ivw, int errorRes){

        if (url == null){
            url = "";
        }

        // The error drawable comes from the caller. fitCenter follows centerInside and replaces
        // it.
        RequestOptions options = new RequestOptions()
                .centerInside()
                .error(errorRes)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        if (url.contains("http")){
            Glide.with(mContext)
                    .load(url)
                    .apply(options)
                    .into(ivw);
        }
    }

    public static void head(final Context mContext, String url, final ImageView ivw){

        if (url == null){
            url = "";
        }

        if (url.contains("http")){
            Glide.with(mContext)
                    .load(url)
                    .apply(head)
                    .into(ivw);
        }
    }

    /**
     * No null or "http" check here: the path goes straight to Glide with the dfImg preset, so a
     * null path shows the fallback drawable.
     */
    public static void loadFile(Context context, String path, ImageView ivw){
        Glide.with(context)
                .load(path)
                .apply(dfImg) //供缓存等
                .into(ivw);
    }

    public static void into2(final Context mContext, String url, final ImageView imageView) {

        if (url == null){
            url = "";
        }

        // Unlike the other loaders, any string is requested, including an empty one, and the
        // request is made as a Bitmap so the listener can read its size.
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .apply(options2)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // The failure image is set directly on the view as well as through the
                        // options2 error drawable.
                        imageView.setImageResource(R.drawable.head_102);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        //这里的resource是bitmap
                        //首先拿到ImageView的LayoutParams
                        imageView.setImageResource(R.drawable.head_102);
                        // The view is sized to 175dp wide, with height scaled by the bitmap's
                        // ratio. For example, a 400×300 bitmap at density 2 gives width 350px and
                        // height 300/400×350 = 262px.
                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        //宽度固定为175dp，高度按图片宽高比计算
                        float ivWidth = resource.getWidth();
                        float ivHeight = resource.getHeight();
                        int width = DensityUtils.dp2px(mContext, 175);
                        int height = (int) (ivHeight / ivWidth * width);
                        lp.height = height;
                        lp.width = width;
                        imageView.setLayoutParams(lp);
                        imageView.setImageBitmap(resource);
                        // Returning false lets Glide also deliver the bitmap to the ImageView
                        // target, after the layout params have been changed.
                        return false;
                    }
                })
                .into(imageView);
    }

    //获取图片真实bitmap
    public static void GetBitMap(Context mContext, String url, final GlideLoadBitmapCallback callback){

        //Glide获取图片
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .apply(dfImg)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The bitmap is passed on only when it is ready. On failure the callback
                        // is never invoked, so callers get no signal.
                        callback.getBitmapCallback(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                });
    }

}
