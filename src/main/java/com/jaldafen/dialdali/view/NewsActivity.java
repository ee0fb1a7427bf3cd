/*
 * Fetches the news list once in onCreate and shows it in a vertical list: the adapter starts
 * empty, the call is queued, and its answer replaces the adapter's list on the main thread.
 */
package com.jaldafen.dialdali.view;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldafen.dialdali.R;
import com.jaldafen.dialdali.adapter.NewsAdapter;
import com.jaldafen.dialdali.model.News;
import com.jaldafen.dialdali.remotedao.ApiInterface;
import com.jaldafen.dialdali.utility.AppUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The backend's news, one row each.
 */
public class NewsActivity extends AppCompatActivity {

    private NewsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        RecyclerView recyclerView = findViewById(R.id.rv_news);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built before the call is queued, so the callback always has an adapter to fill.
        adapter = new NewsAdapter(this, new ArrayList<News>());
        recyclerView.setAdapter(adapter);

        ApiInterface apiInterface = AppUtil.getRetrofitObj().create(ApiInterface.class);
        apiInterface.getNews().enqueue(new Callback<List<News>>() {
            @Override
            public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                // A null body comes from an error status and leaves the list empty, with no
                // message.
                if (response.body() != null) {
                    adapter.updateList(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<News>> call, Throwable t) {
                // Reached only for network errors or a body that cannot be decoded.
                Toast.makeText(NewsActivity.this, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
