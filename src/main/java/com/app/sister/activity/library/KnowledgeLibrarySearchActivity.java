/*
 * Shows a search box and a wrapped set of tappable search tags. Submitting a non-blank query with
 * the keyboard's search action, or tapping a tag, closes this screen and opens the result screen
 * with the text under the "Tag" extra. initView finds the views, wires the listeners and creates
 * the presenter. initData then asks the presenter for the tags, which come back through
 * bindSearchTag. The clear button is shown only while the trimmed text is non-empty.
 */
package com.app.sister.activity.library;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.activity.BaseActivity;
import com.app.sister.bean.library.KnowledgeSearchTagBean;
import com.app.sister.control.WordWrapView;
import com.app.sister.presenter.library.KnowledgeLibrarySearchPresenter;
import com.app.sister.util.ActivityUtil;
import com.app.sister.view.library.IKnowledgeLibrarySearchView;

import java.util.List;

/**
 * 健康学院－搜索页面
 *
 */
public class KnowledgeLibrarySearchActivity extends BaseActivity implements IKnowledgeLibrarySearchView {

    /**
     * Created in initView and used in initData, so initData relies on initView having run first.
     */
    KnowledgeLibrarySearchPresenter knowledgeLibrarySearchPresenter;
    /**
     * Lets the anonymous listeners pass the activity itself, not the listener object, to
     * ActivityUtil.
     */
    private KnowledgeLibrarySearchActivity mContext; //activity上下文对象

    private WordWrapView wordWrapView;
    private ImageView imageView_delete_button;
    private EditText editText_library_search;
    private LinearLayout linear_layout;

    @Override
    protected void initView() {
        addContent(R.layout.activity_knowledge_search);
        mContext = this;
        knowledgeLibrarySearchPresenter = new KnowledgeLibrarySearchPresenter(this);

        wordWrapView = (WordWrapView) findViewById(R.id.view_wordwrap);

        imageView_delete_button = (ImageView) findViewById(R.id.imageView_delete_button);
        imageView_delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView_delete_button.setVisibility(View.GONE);
                // Setting empty text also runs onTextChanged below, which hides the button for a
                // trimmed length of zero, so both paths leave it hidden.
                editText_library_search.setText("");
            }
        });

        //返回
        linear_layout = (LinearLayout) findViewById(R.id.linear_layout);
        linear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area only closes this screen; nothing is returned to the caller.
                finish();
            }
        });

        editText_library_search = (EditText) findViewById(R.id.editText_library_search);

        //搜索
        editText_library_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Other actions such as Done fall through, and
                // false is returned either way, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String KeyWord = v.getText().toString();
                    // Text made only of spaces trims to length 0 and is ignored. Otherwise the
                    // trimmed text is sent, e.g. " cold " goes out as "cold".
                    if (KeyWord.trim().length() != 0) {
                        // This screen finishes before the result screen starts, so it is not left
                        // under the results.
                        finish();
                        ActivityUtil.startActivity(mContext, KnowledgeLibrarySearchResultActivity.class, "Tag", KeyWord.trim());
                    }
                }
                return false;
            }
        });

        editText_library_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming keeps the clear button hidden for text that is only spaces.
                String key = s.toString().trim();
                if (key != null && key.length() > 0) {
                    imageView_delete_button.setVisibility(View.VISIBLE);
                } else {
                    imageView_delete_button.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        initTitleView();
    }

    /**
     * 顶部菜单设置
     */
    public void initTitleView() {
        setMenuMiss();

    }

    @Override
    protected void initData() {
        // The tags arrive asynchronously through bindSearchTag.
        knowledgeLibrarySearchPresenter.loadSearchTag();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever this screen is paused, including when it finishes after a
        // search.
        hideSoftKeyboard();
    }

    //绑定搜索标签
    @Override
    public void bindSearchTag(List<KnowledgeSearchTagBean> list) {
        // Earlier tags are removed first, so binding again does not duplicate them.
        wordWrapView.removeAllViews();

        for (KnowledgeSearchTagBean tagModel : list) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.adapter_library_searchtag_item, null);

            final TextView textview = (TextView) view.findViewById(R.id.textview_searchtag);
            textview.setText(tagModel.getTag());
            // The bean is stored on the view so that the click handler reads the tapped tag from
            // the clicked view itself.
            view.setTag(tagModel);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KnowledgeSearchTagBean tempTagModel = (KnowledgeSearchTagBean) v.getTag();
                    finish();
                    // Same hand-off as the keyboard search, but the tag text is passed untrimmed.
                    ActivityUtil.startActivity(mContext, KnowledgeLibrarySearchResultActivity.class, "Tag", tempTagModel.getTag());
                }
            });
            wordWrapView.addView(view);
        }
    }

    @Override
    public void loginError(String message) {

    }

    @Override
    public void loadComplete(int id) {
    }

    @Override
    public void loadError(String message, int id) {
    }

    @Override
    public boolean getIsRefresh() {
        // This screen has no paging, so it always reports false.
        return false;
    }

}
