/*
 * Runs the search screen: it shows saved search history, loads categories and keyword tags from
 * the server, and opens CatalogueActivity with either a "keyword" or a "cid" extra. History is
 * read from preferences under "searchlist" into hisList when the screen is built, and the search
 * button and the keyboard search action both add to it and write it back under the same key. Every
 * chip in the history, tag and category rows comes from infoview, and each one opens the catalogue
 * on its own. allowData sets the header state and then calls initView before initClick, so hisList
 * is loaded before any click handler can read it.
 */
package eltara.com.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import eltara.com.R;
import eltara.com.base.Api;
import eltara.com.base.BaseActivity;
import eltara.com.domain.Common;
import eltara.com.domain.Search;
import eltara.com.utils.SharePreferenceUtils;
import eltara.com.utils.UIHelper;

import com.google.android.flexbox.FlexboxLayout;
import com.tamic.novate.callback.RxListCallback;

import java.util.List;

public class SearchActivtiy extends BaseActivity {


    @BindView(R.id.ll_head)
    LinearLayout ll_head;
    @BindView(R.id.img_search)
    ImageView img_search;
    @BindView(R.id.ed_content)
    EditText ed_content;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.img_clean)
    ImageView img_clean;
    @BindView(R.id.his)
    FlexboxLayout his;
    @BindView(R.id.ll_his)
    LinearLayout ll_his;
    @BindView(R.id.fx)
    FlexboxLayout fx;
    @BindView(R.id.ll_fx)
    LinearLayout ll_fx;
    @BindView(R.id.fl)
    FlexboxLayout fl;
    @BindView(R.id.ll_fl)
    LinearLayout ll_fl;

    /**
     * In-memory copy of the stored history, loaded once in initView; the search and clean handlers
     * change it and save it back, but they never rebuild the chips already shown in the his row.
     */
    private List<String> hisList;


    @Override
    public int setResLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void allowData() {
        setState(mContext, ll_head);
        initView();
        initClick();
    }


    @Override
    public void initView() {


        // The "searchlist" key must match the one the click handlers write to, or saved history
        // would never show up here.
        hisList = SharePreferenceUtils.getList(mContext, "searchlist");

        // If there is no history the whole history block (title and row) is hidden instead of
        // being left empty.
        if (hisList.size() > 0) {
            for (String content : hisList) {
                View view = infoview(content);
                // Each chip's listener captures its own loop value, so tapping a chip searches for
                // exactly that chip's text.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, CatalogueActivity.class).putExtra("keyword", content));
                    }
                });
                his.addView(view);
            }


        } else {
            ll_his.setVisibility(View.GONE);
        }


        Api api = new Api(mContext);
        // Tags are fetched without blocking, so the history row appears first and the category and
        // tag rows fill in when the response comes back.
        api.findtag(new RxListCallback<List<Search>>() {
            @Override
            public void onNext(Object tag, int code, String resulet, List<Search> searches) {
                if (searches != null && searches.size() > 0) {
                    // Only the first Search in the response is read; its classify list feeds the
                    // fl row and its tag list feeds the fx row. An empty response leaves both
                    // rows empty.
                    Search search = searches.get(0);

                    if (search.getClassify() != null && search.getClassify().size() > 0) {

                        for (Common common : search.getClassify()){

                            View view = infoview(common.getName());
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Category chips pass the numeric id as a string under "cid"
                                    // rather than a keyword, so the catalogue filters by category,
                                    // not by text.
                                    startActivity(new Intent(mContext, CatalogueActivity.class).putExtra("cid",""+common.getId()));
                                }
                            });
                            fl.addView(view);
                        }

                    }

                    if (search.getTag() != null&&search.getTag().size()>0){

                        for (Common common : search.getTag()){

                            // Tag chips show and search by getKeyword(), while category chips use
                            // getName() for their label.
                            View view = infoview(common.getKeyword());
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(mContext, CatalogueActivity.class).putExtra("keyword",common.getKeyword()));
                                }
                            });
                            fx.addView(view);
                        }

                    }

                }
            }

            // On error or cancel nothing is shown, and the category and tag rows stay empty.
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {

            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });


    }

    @Override
    public void initClick() {
        // Every button goes through preventRepeatedClick, so a quick double tap should not start
        // two searches or finish twice.
        UIHelper.preventRepeatedClick(tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        UIHelper.preventRepeatedClick(img_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Input is trimmed first, so text made only of spaces counts as empty and triggers
                // the prompt.
                String s = ed_content.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    UIHelper.showMsg(mContext, "请输入关键字");
                    return;
                }

                // When the list already holds ten or more entries, the oldest (index 0) is removed
                // before the new term is appended. For example, 10 entries become 9, and then 10
                // again after the add.
                if (hisList.size() >= 10) {
                    hisList.remove(0);
                }

                hisList.add(s);
                // History is saved before the catalogue opens, so the new term is stored even if
                // the user never comes back to this screen.
                SharePreferenceUtils.putList(mContext, "searchlist", hisList);
                startActivity(new Intent(mContext, CatalogueActivity.class).putExtra("keyword", s));

            }
        });

        UIHelper.preventRepeatedClick(img_clean, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shown chips, the in-memory list and the stored list together so that
                // all three stay in step.
                his.removeAllViews();
                hisList.clear();
                SharePreferenceUtils.putList(mContext, "searchlist", hisList);
            }
        });

        ed_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and its logic matches the search
                // button's, including the history limit.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String s = ed_content.getText().toString().trim();
                    if (TextUtils.isEmpty(s)) {
                        UIHelper.showMsg(mContext, "请输入关键字");
                        return false;
                    }

                    if (hisList.size() >= 10) {
                        hisList.remove(0);
                    }
                    hisList.add(s);
                    SharePreferenceUtils.putList(mContext, "searchlist", hisList);
                    startActivity(new Intent(mContext, CatalogueActivity.class).putExtra("keyword", s));

                }
                // Returning false leaves the editor action unconsumed, even after a search has
                // started.
                return false;
            }
        });

    }


    /**
     * Inflates one item_search chip with no parent and sets its label text; the caller attaches
     * the click listener and adds it to a row.
     */
    private View infoview(String text) {
        View inflate = getLayoutInflater().inflate(R.layout.item_search, null, false);
        TextView name = inflate.findViewById(R.id.tv_name);
        name.setText(text);
        return inflate;
    }
}
