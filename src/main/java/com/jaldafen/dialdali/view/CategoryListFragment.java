/*
 * Lists the merchants of one category. onCreateView reads the category name from the arguments,
 * shows it as a heading, sets up an empty list and queues the merchants call with that name. The
 * answer arrives later on the main thread and fills the same adapter. A failure shows a toast only
 * while the fragment is still attached.
 */
package com.jaldafen.dialdali.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldafen.dialdali.R;
import com.jaldafen.dialdali.adapter.CategoryListAdapter;
import com.jaldafen.dialdali.model.CategoryRow;
import com.jaldafen.dialdali.remotedao.ApiInterface;
import com.jaldafen.dialdali.utility.AppUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The merchants of the category named in the "title" argument, stacked over the home grid.
 */
public class CategoryListFragment extends Fragment {

    private CategoryListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);
        // Requires arguments with "title" set; the same name is shown as the heading and sent as
        // the category query.
        String title = getArguments().getString("title");
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        RecyclerView recyclerView = view.findViewById(R.id.rv_merchants);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty so the list is on screen before the answer comes, and the callback has an
        // adapter to fill.
        adapter = new CategoryListAdapter(new ArrayList<CategoryRow>(), getActivity());
        recyclerView.setAdapter(adapter);
        loadMerchants(title);
        return view;
    }

    private void loadMerchants(String title) {
        ApiInterface apiInterface = AppUtil.getRetrofitObj().create(ApiInterface.class);
        apiInterface.getCategoryList(title).enqueue(new Callback<List<CategoryRow>>() {
            @Override
            public void onResponse(Call<List<CategoryRow>> call, Response<List<CategoryRow>> response) {
                // A null body comes from an error status and leaves the list empty, with no
                // message.
                if (response.body() != null) {
                    adapter.updateList(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<CategoryRow>> call, Throwable t) {
                // After the fragment is detached getActivity returns null, so the toast is skipped
                // rather than built without a context.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something went wrong! Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
