/*
 * Shows a two-level category browser: a column of top-level category labels and a list of the
 * children of the selected label. getData starts an async fetch; onSuccess stores the categories,
 * and addType builds one label per name, selects the first and fills the child list. Tapping a
 * label swaps in that category's children. Taps inside a child row go through openWeb, which opens
 * a product detail, a category search or a web page. type_name carries the chosen label into the
 * search screen.
 */
package com.yk.qyy.ui.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.yk.qyy.BaseInteractFragment;
import com.yk.qyy.R;
import com.yk.qyy.adapter.OnCustomListener;
import com.yk.qyy.adapter.TypeChildAdapter;
import com.yk.qyy.finals.InterfaceFinals;
import com.yk.qyy.net.BaseAsyncTask;
import com.yk.qyy.obj.BaseModel;
import com.yk.qyy.obj.SearchObj;
import com.yk.qyy.obj.TypeChildObj;
import com.yk.qyy.obj.TypeObj;
import com.yk.qyy.ui.WebActivity;
import com.yk.qyy.ui.product.ProductDetailActivity;
import com.yk.qyy.ui.search.SearchActivity;
import com.yk.qyy.util.PrefUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class TypeFragment extends BaseInteractFragment {

    public TypeFragment() {
        super(R.layout.frag_type);
    }

    private LinearLayout ll_title;
    private LinearLayout ll_type;
    /**
     * Holds category names in the same order as list_obj, so index i refers to the same category
     * in both lists.
     */
    private ArrayList<String> list_type;

    private TypeChildAdapter adapter_type_detail;
    private ListView lv_type_detail;
    /**
     * Backing list of the child adapter; it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private ArrayList<TypeChildObj> list_type_child;
    private ArrayList<TypeObj> list_obj;
    private String type_name = "";

    @Override
    protected void getData() {
        getTypeList();
    }

    public void getTypeList() {
        // Builds the runtime type ArrayList<TypeObj> so the response can be parsed as a list; the
        // request sends no parameters.
        Type type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, TypeObj.class);
        BaseAsyncTask<TypeObj> task = new BaseAsyncTask<TypeObj>(mActivity, type, InterfaceFinals.TYPE);
        task.setFragment(TypeFragment.this);
        HashMap<String, String> params = new HashMap<String, String>();
        task.execute(params);
    }

    @Override
    protected void findView(View view) {
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        ll_type = (LinearLayout) view.findViewById(R.id.ll_type);
        list_type = new ArrayList<String>();
        lv_type_detail = (ListView) view.findViewById(R.id.lv_type_detail);
        list_type_child = new ArrayList<TypeChildObj>();
        adapter_type_detail = new TypeChildAdapter(mActivity, list_type_child);
        lv_type_detail.setAdapter(adapter_type_detail);
        adapter_type_detail.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_label:
                        // When a row has a "more" URL but an empty title, that URL is opened with
                        // the empty or null title as type_name. Otherwise the row's top label and
                        // top URL are used.
                        if(!TextUtils.isEmpty(list_type_child.get(position).getMore_url())&&TextUtils.isEmpty(list_type_child.get(position).getTitle())){//标题没名字
                            type_name = list_type_child.get(position).getTitle();
                            openWeb(list_type_child.get(position).getMore_url());//传入更多的地址
                        }else{
                            type_name = list_type_child.get(position).getTop_label();
                            openWeb(list_type_child.get(position).getTop_url());//传入顶部webview的地址
                        }
                        break;
                    case R.id.tv_more:
                        // The "more" link on the right of a row always uses the row title and the
                        // more URL.
                        type_name = list_type_child.get(position).getTitle();
                        openWeb(list_type_child.get(position).getMore_url());//标签右侧--更多
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCustomerListener(View item, int position, int prefer) {

            }
        });
        list_obj = new ArrayList<TypeObj>();
    }

    @Override
    public void refreshView() {
        // Uses the same "title_color" preference as the other tabs; an unparsable value makes
        // parseColor throw.
        String color = PrefUtil.getStringPreferences(mActivity, "title_color");
        ll_title.setBackgroundColor(Color.parseColor(color));
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case TYPE:
                // Appends rather than replaces, then rebuilds names by index so list_type stays
                // aligned with list_obj.
                list_obj.addAll((ArrayList) res.getDatas());
                for (int i = 0; i < list_obj.size(); i++) {
                    list_type.add(list_obj.get(i).getName());
                }
                addType(list_type);
                break;
            default:
                break;
        }
    }

    /**
     * Inflates one label per name into ll_type. index is copied into a final local so each click
     * handler knows its own category. An empty list adds no labels and leaves the child list
     * empty.
     */
    private void addType(final ArrayList<String> list) {
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            View view = LayoutInflater.from(mActivity).inflate(R.layout.lv_item_type, null);
            final TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
            // The first category starts selected and its children are shown without a tap.
            if (i == 0) {
                tv_type.setSelected(true);
                list_type_child.addAll(list_obj.get(i).getChildren());
                adapter_type_detail.notifyDataSetChanged();
            } else {
                tv_type.setSelected(false);
            }
            tv_type.setText(list.get(i));
            tv_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears selection on every label first, so the toggle below always ends with
                    // only the tapped label selected.
                    for (int i = 0; i < ll_type.getChildCount(); i++) {
                        View view_ = ll_type.getChildAt(i);
                        TextView tv_type_ = (TextView) view_.findViewById(R.id.tv_type);
                        tv_type_.setSelected(false);
                    }
                    tv_type.setSelected(!tv_type.isSelected());
                    list_type_child.clear();
                    Log.e("test", "index=" + index);
                    // Replaces the children rather than adding to them, so only the tapped
                    // category's entries are shown.
                    list_type_child.addAll(list_obj.get(index).getChildren());
                    adapter_type_detail.notifyDataSetChanged();
                }
            });
            ll_type.addView(view);
        }
    }

    private void openWeb(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Product links pass the last path segment as the id, the same way as in
            // ShoppingFragment.
            if (url.indexOf("/detail/") != -1) {
                String[] arrURL = url.split("/");
                if (arrURL.length > 0) {
                    startActivity(ProductDetailActivity.class, arrURL[arrURL.length - 1]);
                }
            } else if (url.indexOf("search_product/?global_category_id=") != -1) {//点击搜索界面
                // The search marker here is "search_product/?global_category_id=", and unlike the
                // web tab the category name goes along with the id taken after the last "=".
                String[] arrURL = url.split("=");
                if (arrURL.length > 0) {
                    SearchObj obj = new SearchObj();
                    obj.setSearch_type("product");
                    obj.setSearch_name("");
                    // type_name must be set before openWeb is called, since it becomes the
                    // category name shown in search.
                    obj.setGlobal_category_name(type_name);
                    obj.setGlobal_category_id(arrURL[arrURL.length - 1]);
                    startActivity(SearchActivity.class, obj);
                }
            } else {
                // Any other non-empty URL opens in WebActivity with request code 1; empty URLs do
                // nothing.
                startActivityForResult(WebActivity.class, url, 1);
            }
        }
    }
}
