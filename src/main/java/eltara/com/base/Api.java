/*
 * Wraps a shop backend's POST endpoints behind one Novate client that the constructor builds with
 * fixed headers, an optional token and no cache. Each request method except the image upload
 * writes its arguments into the single instance field map and then posts the whole map to a
 * relative path. The map is never cleared in this class, so keys written by one call stay in later
 * requests from the same instance unless a later call overwrites them. Replies come back
 * asynchronously through the caller's ResponseCallback, while the upload sends a multipart body to
 * a Subscriber and ignores the map.
 */
package eltara.com.base;

import android.content.Context;
import android.text.TextUtils;

import eltara.com.domain.UserInfo;
import eltara.com.utils.SharePreferenceUtils;
import eltara.com.utils.UIHelper;

import com.tamic.novate.Novate;
import com.tamic.novate.callback.ResponseCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

public class Api {
    private Novate novate;
    /**
     * Used only as the fallback: the builder reads the system property api.base first and takes
     * this value when that property is absent.
     */
    private String BASE_URL = "https://api.shop.example/index.php/";
    /**
     * Form body shared by every rxPost call on this instance; it accumulates keys across calls,
     * and the same key (for example id or type) may hold an Integer after one call and a String
     * after another.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Filled once in the constructor and handed to the builder, so these headers go with every
     * request, including the upload.
     */
    private HashMap<String, Object> headmap = new HashMap<>();
    private Context context;

    /**
     * Builds the headers before the client, because addHeader copies the header map into the
     * builder at build time; the device id comes from UIHelper at construction and is not
     * refreshed later.
     */
    public Api(Context context) {
        this.context=context;
        headmap.put("app-type", "android");
        headmap.put("sign", "YOUR_SIGN_KEY");
        headmap.put("strict", "chongyaowang");
        headmap.put("did", UIHelper.getRegistrationID(context));
        headmap.put("version","1.4");
        // The token is read from preferences only here and in binding, so an instance created
        // before the user logs in sends no token until binding runs or a new instance is made.
        if (SharePreferenceUtils.getBoolean(context,"login",false))
        {
            UserInfo userInfo = (UserInfo) SharePreferenceUtils.getObject(context, "userinfo");
            map.put("token",userInfo.getToken());
        }
        // Caching is disabled and both Novate's own logging and LogInterceptor are attached, so
        // each request is logged by both.
        novate = new Novate.Builder(context).connectTimeout(5)
                .baseUrl(System.getProperty("api.base", BASE_URL))
                .addLog(true)
                .addHeader(headmap)
                .addCache(false)//不使用缓存
                .addInterceptor(new LogInterceptor())
                .build();

    }
    /**
     * Three-argument overload posting mobile, code and password; the seven-argument overload below
     * shares the name but posts to a different endpoint.
     */
    public void regist(String mobile,String code,String password, ResponseCallback callback){
        map.put("mobile",mobile);
        map.put("code",code);
        map.put("password",password);
        novate.rxPost("cyw/v1/register",map,callback);
    }
    public void regist(String mobile,String name,String site,String address,String yyzz_image,String sfz_image,String creditcode, ResponseCallback callback){
        map.put("mobile",mobile);
        map.put("name",name);
        map.put("site",site);
        map.put("address",address);
        map.put("yyzz_image",yyzz_image);
        map.put("sfz_image",sfz_image);
        map.put("creditcode",creditcode);
        novate.rxPost("cyw/v1/charter",map,callback);
    }
    /**
     * Uploads one file as the form part named file, using the file's own name; the shared map and
     * its token are not sent here.
     */
    public void imagesave(String path,Subscriber subscriber) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // With an empty or null path no part is added, and OkHttp's MultipartBody.Builder.build
        // throws IllegalStateException when a body has no parts.
        if (!TextUtils.isEmpty(path))
        {
            File file = new File(path);
            RequestBody photo = RequestBody.create(MediaType.parse("image/*"), file);
            multipartBuilder.addFormDataPart("file", file.getName(), photo);
        }
        MultipartBody multipartBody = multipartBuilder.build();
        novate.upload("api/uploads/imgupload", multipartBody, subscriber);
    }
    public void login(String mobile, String  password, ResponseCallback callback){
        map.put("mobile",mobile);
        map.put("password",password);
        novate.rxPost("cyw/v1/login",map,callback);
    }
    public void loginCaptcha(String mobile, String  code, ResponseCallback callback){
        map.put("mobile",mobile);
        map.put("code",code);
        novate.rxPost("cyw/v1/yzmlogin",map,callback);
    }
    public void getCaptcha(String mobile, String  type, ResponseCallback callback){
        map.put("mobile",mobile);
        map.put("type",type);
        novate.rxPost("cyw/v1/send",map,callback);
    }
    /**
     * wap is added only when non-empty; if it is empty, a wap value left by an earlier call is
     * still sent.
     */
    public void app(String type, String  name,String number,String affirm_number,String wap, ResponseCallback callback){
        map.put("type",type);
        map.put("name",name);
        map.put("number",number);
        map.put("affirm_number",affirm_number);
        if (!TextUtils.isEmpty(wap))
        {
            map.put("wap",wap);
        }
        novate.rxPost("cyw/v2/application",map,callback);
    }
    /**
     * Parameterless methods like this send whatever the map holds at that moment: the token plus
     * any keys left by earlier calls.
     */
    public void homeIndex(ResponseCallback callback){
        novate.rxPost("cyw/v4/index",map,callback);
    }

    public void minelist(ResponseCallback callback){
        novate.rxPost("cyw/v2/minelist",map,callback);
    }
    public void allbalance(ResponseCallback callback){
        novate.rxPost("cyw/v2/allbalance",map,callback);
    }
    public void allaccount(ResponseCallback callback){
        novate.rxPost("cyw/v2/allaccount",map,callback);
    }
    public void classify(ResponseCallback callback){
        novate.rxPost("cyw/v1/classify",map,callback);
    }
    public void wap(ResponseCallback callback){
        novate.rxPost("cyw/v2/wap",map,callback);
    }
    public void GoodDetail(int id,ResponseCallback callback){
        map.put("id",id);
        novate.rxPost("cyw/v4/show",map,callback);
    }
    public void MindInfo(ResponseCallback callback){
        novate.rxPost("cyw/v1/center",map,callback);
    }
    public void applyadd(ResponseCallback callback){
        novate.rxPost("cyw/v2/applyadd",map,callback);
    }
    public void shop(String page, ResponseCallback callback){
        map.put("page",page);

        novate.rxPost("cyw/v4/shop",map,callback);
    }
    /**
     * imagelist must be non-null because size() is called on it; an empty list sends images as an
     * empty string.
     */
    public void applyfor(String way,String cause,String explain,String price, List<String> imagelist,String order_id, ResponseCallback callback){
        map.put("order_id",order_id);
        map.put("way",way);
        map.put("cause",cause);
        map.put("explain",explain);
        map.put("price",price);
        if (imagelist.size()==0)
        {
            map.put("images","");
        }else{
            // Joins the URLs with commas and then cuts the trailing one: for a and b the loop
            // gives "a,b," and substring leaves "a,b".
            String s="";
            for (String url : imagelist) {
                s += (url + ",");
            }
            s = s.substring(0, s.length() - 1);
            map.put("images",s);
        }
        novate.rxPost("cyw/v2/applyfor",map,callback);
    }
    public void securities(ResponseCallback callback){
        novate.rxPost("cyw/v1/securities",map,callback);
    }
    public void carlist(ResponseCallback callback){
        novate.rxPost("cyw/v3/carlist",map,callback);
    }
    public void delcart(String ids, ResponseCallback callback){
        map.put("ids",ids);
        novate.rxPost("cyw/v1/delcart",map,callback);
    }
    public void subcart(String ids,int id,int good_num, ResponseCallback callback){
        map.put("ids",ids);
        map.put("id",id);
        map.put("num",good_num);
        novate.rxPost("cyw/v1/subcart",map,callback);
    }
    public void notsubcart(int id, int  good_num, ResponseCallback callback){
        map.put("id",id);
        map.put("num",good_num);
        novate.rxPost("cyw/v1/notsubcart",map,callback);
    }
    public void choosecart(String ids, ResponseCallback callback){
        map.put("ids",ids);
        novate.rxPost("cyw/v1/choosecart",map,callback);
    }
    /**
     * Optional filters are added only when set; page is always sent and overwrites any earlier
     * page.
     */
    public void select(String name, int sort, String cid, int page, String keyword, ResponseCallback callback){
        if (!TextUtils.isEmpty(name))
        {
            map.put("name",name);
        }
        // Only 0 and 1 are sent as sort; any other value, such as -1, adds no sort key, though a
        // sort from an earlier call stays in the map.
        if (sort==0||sort==1)
        {
            map.put("sort",sort);
        }

        if (!TextUtils.isEmpty(cid))
        {
            map.put("cid",cid);
        }
        if (!TextUtils.isEmpty(keyword))
        {
            map.put("keyword",keyword);
        }
        map.put("page",page);

        novate.rxPost("cyw/v2/select",map,callback);
    }
    public void tag(String id, ResponseCallback callback){
        map.put("id",id);
        novate.rxPost("cyw/v1/list",map,callback);
    }
    /**
     * Reads the saved UserInfo again on every call, so the token is current even if this instance
     * was built before login.
     */
    public void binding(String invite_code, ResponseCallback callback){
        UserInfo userInfo = (UserInfo) SharePreferenceUtils.getObject(context, "userinfo");
        map.put("token",userInfo.getToken());
        map.put("invite_code",invite_code);
        novate.rxPost("cyw/v2/binding",map,callback);
    }
    public void intrgraindex(ResponseCallback callback){

        novate.rxPost("cyw/v1/intrgraindex",map,callback);
    }

    public void intrgrashow(int id,ResponseCallback callback){
        map.put("id",id);

        novate.rxPost("cyw/v1/intrgrashow",map,callback);
    }
    public void addaddr(String name, String mobile, String side, String address, String type, ResponseCallback callback){
        map.put("name",name);
        map.put("mobile",mobile);
        map.put("side",side);
        map.put("address",address);
        map.put("type",type);
        novate.rxPost("cyw/v1/addaddr",map,callback);
    }
    public void goodsmit(String num,String goods_id, ResponseCallback callback){
        map.put("num",num);
        map.put("goods_id",goods_id);
        novate.rxPost("cyw/v4/goodsmit",map,callback);
    }
    /**
     * coupon_id 0 means no coupon and adds no key; the quantity argument is sent as num, not
     * number.
     */
    public void orderbuy(String number,String goods_id,int addr_id,int coupon_id,String word,String sell,String original_num, ResponseCallback callback){
        map.put("num",number);
        map.put("goods_id",goods_id);
        map.put("addr_id",addr_id);
        if (!TextUtils.isEmpty(word))
        {
            map.put("word",word);
        }
        if (!TextUtils.isEmpty(sell))
        {
            map.put("sell",sell);
        }
        if (coupon_id!=0)
        {
            map.put("coupon_id",coupon_id);
        }
        if (!TextUtils.isEmpty(original_num))
        {
            map.put("original_num",original_num);
        }
        novate.rxPost("cyw/v4/orderbuy",map,callback);
    }

    /**
     * The two count arguments are sent only when non-zero, and coupon_id follows the same rule as
     * in orderbuy.
     */
    public void orderadd(String ids,int addr_id,int coupon_id,String word,String sell,int self_original_num,int outer_original_num,ResponseCallback callback){
        map.put("ids",ids);
        map.put("addr_id",addr_id);
        if (!TextUtils.isEmpty(sell))
        {
            map.put("sell",sell);
        }
        if (!TextUtils.isEmpty(word))
        {
            map.put("word",word);
        }
        if (coupon_id!=0)
        {
            map.put("coupon_id",coupon_id);
        }
        if (self_original_num!=0)
        {
            map.put("self_original_num",self_original_num);
        }
        if (outer_original_num!=0)
        {
            map.put("outer_original_num",outer_original_num);
        }

        novate.rxPost("cyw/v4/orderadd",map,callback);
    }
    /**
     * Renames the arguments for the server: type becomes pay_type, trade becomes out_trade_no and
     * price becomes order_price.
     */
    public void pay(String type,String trade,String price, ResponseCallback callback){
        map.put("pay_type",type);
        map.put("out_trade_no",trade);
        map.put("order_price",price);
        novate.rxPost("cyw/v1/pay",map,callback);
    }
    public void collect(int goods_id, ResponseCallback callback){
        map.put("goods_id",goods_id);
        novate.rxPost("cyw/v1/collect",map,callback);
    }


    /**
     * The int id is sent as item_id and the quantity as goods_num, unlike the num key used by the
     * other cart calls.
     */
    public void addcart(int id,String num, ResponseCallback callback){
        map.put("item_id",id);
        map.put("goods_num",num);
        novate.rxPost("cyw/v1/addcart",map,callback);
    }
    public void findtag(ResponseCallback callback){
        novate.rxPost("cyw/v1/findtag",map,callback);
    }
    public void mycoupon(ResponseCallback callback){
        novate.rxPost("cyw/v1/mycoupon",map,callback);
    }
    /**
     * price is always sent; goods_id and ids are added only when non-empty, so one call can send
     * either key, both or neither.
     */
    public void coupon(String price, String goods_id, String ids, ResponseCallback callback){
        map.put("price",price);
        if (!TextUtils.isEmpty(goods_id))
        {
            map.put("goods_id",goods_id);
        }
        if (!TextUtils.isEmpty(ids))
        {
            map.put("ids",ids);
        }
        novate.rxPost("cyw/v1/coupon",map,callback);
    }
    public void convert(int id, ResponseCallback callback){
        map.put("id",id);
        novate.rxPost("cyw/v1/convert",map,callback);
    }
    public void exchange(String number, ResponseCallback callback){
        map.put("cdkey",number);
        novate.rxPost("cyw/v1/exchange",map,callback);
    }
    public void uploadsinfo(String name, String url, ResponseCallback callback){
        map.put("nickname",name);
        map.put("photo",url);
        novate.rxPost("cyw/v1/uploadsinfo",map,callback);
    }
    public void addrlist(  ResponseCallback callback){

        novate.rxPost("cyw/v1/addrlist",map,callback);
    }
    public void deladdr(String id,  ResponseCallback callback){
        map.put("id",id);
        novate.rxPost("cyw/v1/deladdr",map,callback);
    }
    public void editaddr(String id,String name,String mobile,String side,String address,String type,  ResponseCallback callback){
        map.put("id",id);
        map.put("name",name);
        map.put("mobile",mobile);
        map.put("side",side);
        map.put("address",address);
        map.put("type",type);
        novate.rxPost("cyw/v1/editaddr",map,callback);
    }
    public void userinfo(  ResponseCallback callback){
        novate.rxPost("cyw/v1/user",map,callback);
    }
    public void collectlist(  ResponseCallback callback){
        novate.rxPost("cyw/v1/collectlist",map,callback);
    }

    /**
     * type is an int here and replaces any earlier type of either kind in the shared map.
     */
    public void myorder(int type,  ResponseCallback callback){
        map.put("type",type);
        novate.rxPost("cyw/v1/myorder",map,callback);
    }
    public void buyhint(String id,  ResponseCallback callback){
        map.put("out_trade_no",id);
        novate.rxPost("cyw/v1/buyhint",map,callback);
    }

    public void orderInfo(String order_id, ResponseCallback callback){
        map.put("out_trade_no",order_id);
        novate.rxPost("cyw/v2/orderInfo",map,callback);
    }
    public void word(  ResponseCallback callback){
        novate.rxPost("cyw/v1/word",map,callback);
    }
    public void wordcontent(int cid,  ResponseCallback callback){
        map.put("cid",cid);
        novate.rxPost("cyw/v1/wordcontent",map,callback);
    }
    public void tickling(String image,String replenish,String genre,String mobile,  ResponseCallback callback){
        if (!TextUtils.isEmpty(image))
        {
            map.put("image",image);
        }
        map.put("replenish",replenish);
        map.put("genre",genre);
        map.put("mobile",mobile);
        novate.rxPost("cyw/v1/tickling",map,callback);
    }
    public void incos(  ResponseCallback callback){
        novate.rxPost("cyw/v2/incos",map,callback);
    }
    public void indexGoods(int page,ResponseCallback callback){
        map.put("page",page);
        novate.rxPost("cyw/v4/index_goods",map,callback);
    }
    public void cartmit(String ids,ResponseCallback callback){
        map.put("ids",ids);
        novate.rxPost("cyw/v4/cartmit",map,callback);
    }
    /**
     * num is a long, so the map holds a Long under num after this call, where other calls store an
     * Integer or a String.
     */
    public void cartedit(String goods_id, long num, ResponseCallback callback){
        map.put("num",num);
        map.put("goods_id",goods_id);
        novate.rxPost("cyw/v1/cartedit",map,callback);
    }
    public void myintrgra(ResponseCallback callback){
        novate.rxPost("cyw/v1/myintrgra",map,callback);
    }

    public void myrecord(int type, ResponseCallback callback){
        map.put("type",type);
        novate.rxPost("cyw/v1/myrecord",map,callback);
    }
    public void remind(int type, ResponseCallback callback){
        map.put("type",type);
        novate.rxPost("cyw/v1/remind",map,callback);
    }
    public void  cancel_order(String order_id, ResponseCallback callback){
        map.put("order_id",order_id);
        novate.rxPost("cyw/v1/cancel_order",map,callback);
    }
    public void logistics(String order_id, ResponseCallback callback){
        map.put("out_trade_no",order_id);
        novate.rxPost("cyw/v1/logistics",map,callback);
    }
    public void affirm_order(String order_id, ResponseCallback callback){
        map.put("order_id",order_id);
        novate.rxPost("cyw/v1/affirm_order",map,callback);
    }
    /**
     * The two arguments are renamed to numberexp and numbercom for the server.
     */
    public void lookexp(String odd, String com, ResponseCallback callback){
        map.put("numberexp",odd);
        map.put("numbercom",com);
        novate.rxPost("cyw/v1/lookexp",map,callback);
    }

    public void cartcount(ResponseCallback callback){
        novate.rxPost("cyw/v1/cartcount",map,callback);
    }
    /**
     * The method name differs from its endpoint, which is exploitimg.
     */
    public void splash( ResponseCallback callback){
        novate.rxPost("cyw/v3/exploitimg",map,callback);
    }
    public void sell( ResponseCallback callback){
        novate.rxPost("cyw/v1/sell",map,callback);
    }
    public void init(  ResponseCallback callback){
        novate.rxPost("cyw/v1/init",map,callback);
    }
    public void partnerorder(int page,int type,  ResponseCallback callback){
        map.put("page",page);
        map.put("type",type);
        novate.rxPost("cyw/v2/partnerorder",map,callback);
    }
    public void withdraw(int page,int type,  ResponseCallback callback){
        map.put("page",page);
        map.put("type",type);
        novate.rxPost("cyw/v2/withdraw",map,callback);
    }
    public void particular(int page,int type,  ResponseCallback callback){
        map.put("page",page);
        map.put("type",type);
        novate.rxPost("cyw/v2/particulars",map,callback);
    }
    public void login2(String mobile,String code,  ResponseCallback callback){
        map.put("mobile",mobile);
        map.put("code",code);
        novate.rxPost("cyw/v2/login",map,callback);
    }
    public void asset(int type,  ResponseCallback callback){
        map.put("type",type);
        novate.rxPost("cyw/v2/asset",map,callback);
    }
    public void detail(String id,  ResponseCallback callback){
        map.put("application_id",id);
        novate.rxPost("cyw/v2/withdraw_details",map,callback);
    }
    public void invite(String invite_code,  ResponseCallback callback){
        map.put("invite_code",invite_code);
        novate.rxPost("cyw/v2/invite",map,callback);
    }
    public void partnership(  ResponseCallback callback){
        novate.rxPost("cyw/v2/partnership",map,callback);
    }
    public void partnerrule(  ResponseCallback callback){
        novate.rxPost("cyw/v2/partnerrule",map,callback);
    }
    public void aog(String goods_id,String name,String mobile,String num,  ResponseCallback callback){
        map.put("goods_id",goods_id);
        map.put("name",name);
        map.put("mobile",mobile);
        map.put("num",num);
        novate.rxPost("cyw/v3/aog",map,callback);
    }
    /**
     * putAll copies every entry of the given map over the shared one, so a token key in it would
     * replace the stored token for this and later calls.
     */
    public void charter(Map<String, Object> stringObjectMap, ResponseCallback callback) {
        map.putAll(stringObjectMap);
        novate.rxPost("cyw/v2/charter",map,callback);
    }
    public void intrgraconvert(String id, ResponseCallback callback){
        map.put("id",id);
        novate.rxPost("cyw/v1/intrgraconvert",map,callback);
    }
    public void intrgraorder(String id, String addr_id, ResponseCallback callback){
        map.put("id",id);
        map.put("addr_id",addr_id);
        novate.rxPost("cyw/v1/intrgraorder",map,callback);
    }
    public void intrgrorderwin(String id, ResponseCallback callback){
        map.put("id",id);
        novate.rxPost("cyw/v1/intrgrorderwin",map,callback);
    }
    public void  delorder(String id, ResponseCallback callback){
        map.put("id",id);
        novate.rxPost("cyw/v1/delorder",map,callback);
    }
    public void commentinfo(String id, ResponseCallback callback){
        map.put("id",id);
        novate.rxPost("cyw/v2/commentinfo",map,callback);
    }
    /**
     * Same comma join as applyfor: the list must be non-null, an empty list sends an empty string,
     * and one URL x gives "x" after the trailing comma is cut.
     */
    public void ordercomment(String order_id, String comment,String star, List<String> list, ResponseCallback callback){
        map.put("order_id",order_id);
        map.put("star",star);
        map.put("comment",comment);
        String s=""	;
        if (list.size()==0)
        {
            map.put("images","");
        }else{
            for (String url : list) {
                s+=url+",";
            }
            s = s.substring(0, s.length() - 1);
            map.put("images",s);
        }
        novate.rxPost("cyw/v2/ordercomment",map,callback);
    }
    public void  delapplf(String id, ResponseCallback callback){
        map.put("id",id);
        novate.rxPost("cyw/v2/delapplf",map,callback);
    }
    public void intrgratag( ResponseCallback callback){
        novate.rxPost("cyw/v1/intrgratag",map,callback);
    }
    public void  partnerorderinfo(String id, ResponseCallback callback){
        map.put("id",id);
        novate.rxPost("cyw/v2/partnerorderinfo",map,callback);
    }
    /**
     * name, cid and sort are put even when null or empty, unlike select, which skips empty
     * filters; HashMap accepts null values.
     */
    public void goodList(int page,String name,String cid,String sort, ResponseCallback callback){
        map.put("page",page);
        map.put("name",name);
        map.put("cid",cid);
        map.put("sort",sort);
        novate.rxPost("cyw/v1/intrgraclassify",map,callback);
    }
    //合伙人资产
    public void  particularstotal( ResponseCallback callback){
        novate.rxPost("cyw/v2/particularstotal",map,callback);
    }
    /**
     * The arguments are renamed to goods_id and user_id, and price is sent as given.
     */
    public void  goods_photo(String id,String userId,String price, ResponseCallback callback){
        map.put("goods_id",id);
        map.put("user_id",userId);
        map.put("price",price);
        novate.rxPost("cyw/v4/goods_photo",map,callback);
    }
}
