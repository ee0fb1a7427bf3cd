/*
 * Shows products from a remote search in a two-column grid, re-querying the server on every edit
 * of the search box and letting the user pick items and share them as text. getProductList drives
 * the network path: it checks connectivity, cancels the older call, and on a non-empty answer
 * swaps productList and hands it to the adapter. productList and isSelectButtonClicked are the
 * shared state read by the select toggle, the share button, back handling and the adapter
 * callback, so each of them sees whatever list the last response or callback stored.
 */
package com.jaldafen.dialdali.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldafen.dialdali.R;
import com.jaldafen.dialdali.adapter.ProductListAdapter;
import com.jaldafen.dialdali.model.ProductModel;
import com.jaldafen.dialdali.remotedao.ApiInterface;
import com.jaldafen.dialdali.utility.AppUtil;
import com.jaldafen.dialdali.utility.UtilClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductSearchActivity extends AppCompatActivity implements ProductListAdapter.UpdateListInterface {

    private RecyclerView recyclerView;
    /**
     * Starts empty and is replaced as a whole by each non-empty search response and by
     * updateProductList; the only in-place change in this class is clearing selected flags on
     * back.
     */
    private List<ProductModel> productList = new ArrayList<>();
    private ProductListAdapter adapter;
    private ProgressBar progressBar;
    private EditText etSearch;
    private ImageView ivRefresh;
    /**
     * Last text typed into the search box; it starts empty, so the first load in onCreate searches
     * with an empty query, and the refresh icon retries with whatever it holds.
     */
    private String query = "";
    private Button btnShareItem;
    private TextView tvSelectItem;
    /**
     * Select mode flag; a boolean field starts false, so the adapter is created outside select
     * mode.
     */
    private boolean isSelectButtonClicked;
    /**
     * Most recent search request, kept so the next search can cancel it.
     */
    private Call<List<ProductModel>> searchCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        recyclerView = findViewById(R.id.product_recyclerview);
        adapter = new ProductListAdapter(this, productList, isSelectButtonClicked);
        progressBar = findViewById(R.id.progress_bar);
        ivRefresh = findViewById(R.id.iv_refresh);
        etSearch = findViewById(R.id.et_search);
        tvSelectItem = findViewById(R.id.tv_select_item);
        btnShareItem = findViewById(R.id.btn_share_item);
        recyclerView.setAdapter(adapter);

        // Two columns, scrolling vertically.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        getProductList(query);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so every keystroke or deletion sends a new request
                // carrying the full current text.
                query = s.toString();
                getProductList(query);
            }
        });

        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is hidden before retrying; if the retry fails, onFailure or the
                // no-network branch shows it again.
                ivRefresh.setVisibility(View.GONE);
                getProductList(query);
            }
        });

        etSearch.requestFocus();

        btnShareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = "";
                // Numbering counts only selected items: with A, B, C and only A and C selected, A
                // is "1. " and C is "2. ", each block being merchant, product name and "Rs. "
                // price lines followed by a blank line.
                int i = 1;
                for (ProductModel model : productList) {
                    if (model.isItemSelected()) {
                        content = content + i + ". " + model.getMerchantName() + "\n" + model.getProductName() + "\nRs. " + model.getProductPrice() + "\n" + "\n";
                        i++;
                    }
                }
                UtilClass.shareContent(ProductSearchActivity.this, content);
            }
        });

        tvSelectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips select mode: on shows the share button and tints the label sky
                // blue, off hides the button and tints it white, leaving each item's selected flag
                // as it was.
                if (!isSelectButtonClicked) {
                    isSelectButtonClicked = true;
                    btnShareItem.setVisibility(View.VISIBLE);
                    tvSelectItem.setTextColor(ContextCompat.getColor(ProductSearchActivity.this, R.color.skyBlue));
                } else {
                    isSelectButtonClicked = false;
                    btnShareItem.setVisibility(View.GONE);
                    tvSelectItem.setTextColor(ContextCompat.getColor(ProductSearchActivity.this, R.color.colorWhite));
                }
                // The adapter receives the new mode together with the current list.
                adapter.updateProductList(productList, isSelectButtonClicked);
            }
        });
    }

    /**
     * Issues a search for query; with no network it instead hides the grid, shows the refresh icon
     * and leaves productList untouched.
     */
    private void getProductList(String query) {
        if (UtilClass.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.VISIBLE);
            ApiInterface apiInterface = AppUtil.getRetrofitObj().create(ApiInterface.class);
            Call<List<ProductModel>> call = apiInterface.globalSearchInProduct(query);
            // Only the newest text's answer is shown: an older request still in flight is cancelled.
            if (searchCall != null) {
                searchCall.cancel();
            }
            searchCall = call;
            call.enqueue(new Callback<List<ProductModel>>() {
                @Override
                public void onResponse(Call<List<ProductModel>> call, Response<List<ProductModel>> response) {
                    // A null or empty body keeps the previous list on screen and only shows a
                    // toast; the spinner is hidden in both branches.
                    if (response.body() != null && response.body().size() > 0) {
                        // The new list replaces the old one, so selections made on earlier results
                        // are not carried over.
                        productList = response.body();
                        adapter.updateProductList(productList, isSelectButtonClicked);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        ivRefresh.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(ProductSearchActivity.this, "No items available!", Toast.LENGTH_SHORT).show();
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<ProductModel>> call, Throwable t) {
                    // A call cancelled by a newer search ends here, leaving the spinner and grid
                    // to that newer request.
                    if (call.isCanceled()) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    ivRefresh.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    Toast.makeText(ProductSearchActivity.this, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            ivRefresh.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            Toast.makeText(ProductSearchActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode and clears every item's selected flag; only when not
        // selecting does it close the screen.
        if (isSelectButtonClicked) {
            isSelectButtonClicked = false;
            btnShareItem.setVisibility(View.GONE);
            tvSelectItem.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            for (int i = 0; i < productList.size(); i++) {
                if (productList.get(i).isItemSelected()) {
                    productList.get(i).setItemSelected(false);
                }
            }
            adapter.updateProductList(productList, isSelectButtonClicked);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void updateProductList(List<ProductModel> list) {
        this.productList = list;
    }
}
