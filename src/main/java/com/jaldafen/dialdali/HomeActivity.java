/*
 * Builds the start screen: a two-column grid of categories filled from the backend's category
 * list. It also shows a rating dialog on launch unless the stored never-remind flag is set.
 * onCreate wires the grid to an adapter that starts empty, then loadCategories fetches the list
 * asynchronously and hands it to that same adapter, so the adapter must exist before the call is
 * queued. The options menu maps three items to the search, video and news screens.
 */
package com.jaldafen.dialdali;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldafen.dialdali.adapter.CategoriesAdapter;
import com.jaldafen.dialdali.model.Category;
import com.jaldafen.dialdali.remotedao.ApiInterface;
import com.jaldafen.dialdali.utility.AppSharedPref;
import com.jaldafen.dialdali.utility.AppUtil;
import com.jaldafen.dialdali.view.NewsActivity;
import com.jaldafen.dialdali.view.ProductSearchActivity;
import com.jaldafen.dialdali.view.RateUsDialogue;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Start screen: the categories grid in frag_display, where a category's merchant list is stacked,
 * and a menu to search, videos and news. Asks for a rating on launch until told never to.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Created in onCreate before loadCategories queues its call; the callback fills this same
     * instance when the answer arrives.
     */
    private CategoriesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        RecyclerView recyclerView = findViewById(R.id.rv_categories);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Starts with an empty list so the grid is in place before the network answers; updateList
        // replaces the list later.
        adapter = new CategoriesAdapter(new ArrayList<Category>(), this);
        recyclerView.setAdapter(adapter);
        loadCategories();
        // Read on every launch; once the flag is saved as true, the dialog is never built again.
        if (!AppSharedPref.isNeverRemindRateUs(this)) {
            new RateUsDialogue(this).show();
        }
    }

    private void loadCategories() {
        ApiInterface apiInterface = AppUtil.getRetrofitObj().create(ApiInterface.class);
        apiInterface.getCategories().enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                // A non-success status gives a null body; the grid then stays as it was and no
                // toast shows, unlike onFailure.
                if (response.body() != null) {
                    adapter.updateList(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                // Runs only for network errors or a body Gson cannot decode, not for error
                // statuses.
                Toast.makeText(HomeActivity.this, "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true from a case marks the item as handled; unknown items go to the default
        // handling.
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(this, ProductSearchActivity.class));
                return true;
            case R.id.action_videos:
                startActivity(new Intent(this, VideoList.class));
                return true;
            case R.id.action_news:
                startActivity(new Intent(this, NewsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
