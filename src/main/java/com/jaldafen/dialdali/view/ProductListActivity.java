/*
 * Shows one merchant's products. onCreate reads the merchant id from the intent, queues the
 * products call with it and fills a two-column grid when the answer comes. The activity passes
 * itself to the adapter as the list listener, but with select mode off here the listener method
 * has nothing to do.
 */
package com.jaldafen.dialdali.view;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldafen.dialdali.R;
import com.jaldafen.dialdali.adapter.ProductListAdapter;
import com.jaldafen.dialdali.model.ProductModel;
import com.jaldafen.dialdali.remotedao.ApiInterface;
import com.jaldafen.dialdali.utility.AppUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The products of the merchant whose id arrives under "INFO_ID", in a two-column grid.
 */
public class ProductListActivity extends AppCompatActivity implements ProductListAdapter.UpdateListInterface {

    private ProductListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        RecyclerView recyclerView = findViewById(R.id.product_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        adapter = new ProductListAdapter(this, new ArrayList<ProductModel>(), false);
        recyclerView.setAdapter(adapter);

        ApiInterface apiInterface = AppUtil.getRetrofitObj().create(ApiInterface.class);
        // A missing INFO_ID extra gives null; Retrofit leaves out a null query parameter, so the
        // call then asks for products with no merchant_id.
        apiInterface.getProductList(getIntent().getStringExtra("INFO_ID")).enqueue(new Callback<List<ProductModel>>() {
            @Override
            public void onResponse(Call<List<ProductModel>> call, Response<List<ProductModel>> response) {
                if (response.body() != null) {
                    // Error statuses give a null body and leave the grid empty.
                    adapter.updateProductList(response.body(), false);
                }
            }

            @Override
            public void onFailure(Call<List<ProductModel>> call, Throwable t) {
                // Reached only for network errors or a body that cannot be decoded.
                Toast.makeText(ProductListActivity.this, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Select mode is never on here, so there is nothing to keep.
     */
    @Override
    public void updateProductList(List<ProductModel> productModelList) {
    }
}
