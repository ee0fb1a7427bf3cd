/*
 * Declares the backend calls for Retrofit, which builds an implementation from the annotations.
 * Each method returns a Call that callers enqueue to get an asynchronous answer.
 */
package com.jaldafen.dialdali.remotedao;

import com.jaldafen.dialdali.model.Category;
import com.jaldafen.dialdali.model.CategoryRow;
import com.jaldafen.dialdali.model.News;
import com.jaldafen.dialdali.model.ProductModel;
import com.jaldafen.dialdali.model.VideoDetails;
import com.jaldafen.dialdali.model.VideoItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The backend's calls, relative to Constants.BASE_API_URL.
 */
public interface ApiInterface {

    @GET("categories")
    Call<List<Category>> getCategories();

    /**
     * The category name goes into the query string, encoded by Retrofit; for example, Grocery
     * becomes merchants?category=Grocery.
     */
    @GET("merchants")
    Call<List<CategoryRow>> getCategoryList(@Query("category") String categoryName);

    @GET("products")
    Call<List<ProductModel>> getProductList(@Query("merchant_id") String merchantId);

    @GET("search")
    Call<List<ProductModel>> globalSearchInProduct(@Query("query") String query);

    @GET("news")
    Call<List<News>> getNews();

    @GET("videolinks")
    Call<List<VideoItem>> getVideoLinks();

    /**
     * Takes the parameter shape of the YouTube Data API videos call, yet Retrofit resolves the
     * path against the same base URL as the other calls.
     */
    @GET("videos")
    Call<VideoDetails> getDetails(@Query("id") String id, @Query("key") String key,
                                  @Query("fields") String fields, @Query("part") String part);
}
