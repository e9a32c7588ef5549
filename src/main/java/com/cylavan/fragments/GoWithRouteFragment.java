/*
 * Lists the routes from the stored master data, searches them by name as the user types, and opens
 * RestorantListRoute for a tapped route. setData parses the "Routemaster" array into string maps
 * and keeps only routes whose "data" array is non-empty. It puts the same maps into listRoute, the
 * full set, and listRouteData, the shown set, which is given to the adapter. The TextWatcher added
 * by addTextListener refills listRouteData from listRoute on each change, and taps read their
 * route from listRouteData.
 */
package com.cylavan.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cylavan.R;
import com.cylavan.activities.RestorantListRoute;
import com.cylavan.activities.SimpleDividerItemDecorationRoute;
import com.cylavan.adapter.AdapterGoWithRoute;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoWithRouteFragment extends Fragment implements OnCustomItemClicListener{

    View view;
    Context context;
    LinearLayoutManager linearLayoutManager;

    RecyclerView rvRoute;

    AdapterGoWithRoute adapterSearch;

    /**
     * listRoute is never filtered and is the source for search, while listRouteData is what the
     * adapter shows and what tap positions index into.
     */
    ArrayList<HashMap<String,String>> listRoute = new ArrayList<>();
    ArrayList<HashMap<String,String>> listRouteData = new ArrayList<>();

    RelativeLayout rlSearch;

    EditText edtSearch;

    public GoWithRouteFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_go_with_route, container, false);
        context = getActivity();

        init();
        // This local variable finds the same view as the field set in init, so the divider
        // decoration lands on the list that init configured.
        RecyclerView rvRoute = (RecyclerView) view.findViewById(R.id.rvRoute);
        rvRoute.addItemDecoration(new SimpleDividerItemDecorationRoute(getResources()));
        setData();
        // The listener is added after setData so that the first keystroke filters a fully loaded
        // listRoute.
        addTextListener();
        return view;
    }

    private void init() {
        rvRoute = (RecyclerView) view.findViewById(R.id.rvRoute);
        rvRoute.setNestedScrollingEnabled(false);
        rvRoute.setItemAnimator(new DefaultItemAnimator());
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRoute.setLayoutManager(linearLayoutManager);

        rlSearch = (RelativeLayout) view.findViewById(R.id.rlSearch);
        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
    }

    private void setData() {

        listRoute.clear();
        listRouteData.clear();

        JSONObject jsonObject = null;
        try {
            // A parse error or a missing key in any route falls to the catch before setAdapter, so
            // no routes are shown.
            jsonObject = new JSONObject(AppUtils.getMasterData(context));
            Log.e("data is","****"+jsonObject.toString());

            JSONArray jsonArrayRoute = jsonObject.getJSONArray("Routemaster");

            for (int i=0;i<jsonArrayRoute.length();i++) {

                JSONObject object = jsonArrayRoute.getJSONObject(i);

                HashMap<String,String> routeMap = new HashMap<>();
                routeMap.put("id",object.getString("id"));
                // Names and coordinates are trimmed of surrounding whitespace, while the id is
                // stored as given.
                routeMap.put("name",object.getString("name").trim());
                routeMap.put("startlatitude",object.getString("startlatitude").trim());
                routeMap.put("startlongitude",object.getString("startlongitude").trim());
                routeMap.put("endlatitude",object.getString("endlatitude").trim());
                routeMap.put("endlongitude",object.getString("endlongitude").trim());
                // The route's sub-route array is kept as its JSON text so it can be passed as a
                // string extra.
                routeMap.put("data",object.getJSONArray("data").toString());

                // Only routes that have sub-route data are listed
                if (object.getJSONArray("data").length() >0) {
                    listRoute.add(routeMap);
                    listRouteData.add(routeMap);
                }
            }

            adapterSearch = new AdapterGoWithRoute(context, this, listRouteData);

            rvRoute.setAdapter(adapterSearch);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int position, int action) {
        // Only action 1 is handled. It passes the route's sub-route JSON, id, and start and end
        // coordinates to RestorantListRoute.
        if (action == 1) {

            Intent intent = new Intent(context,RestorantListRoute.class);
            intent.putExtra("sub_route",listRouteData.get(position).get("data"));
            intent.putExtra("route_id",listRouteData.get(position).get("id"));
            intent.putExtra("startlatitude",listRouteData.get(position).get("startlatitude"));
            intent.putExtra("startlongitude",listRouteData.get(position).get("startlongitude"));
            intent.putExtra("endlatitude",listRouteData.get(position).get("endlatitude"));
            intent.putExtra("endlongitude",listRouteData.get(position).get("endlongitude"));
            startActivity(intent);
        }
    }

    public void addTextListener() {
        /*
         * Add text changed listener on parent edittext where user enter then search value
         */
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Here we get values where user write any thing
                String filtered_text_value = s.toString().toLowerCase().trim();

                if (filtered_text_value.length() > 0) {

                    listRouteData.clear();

                    for (int j = 0; j < listRoute.size(); j++) {

                        if (listRoute.get(j).get("name").toLowerCase().trim().contains(filtered_text_value) && filtered_text_value.length() > 0) {
                            listRouteData.add(listRoute.get(j));
                        }
                    }

                } else {
                    // Empty or whitespace-only input restores every loaded route.
                    listRouteData.clear();
                    listRouteData.addAll(listRoute);
                }

                // A new adapter over listRouteData is attached on every text change, whichever
                // branch ran.
                adapterSearch = new AdapterGoWithRoute(context, GoWithRouteFragment.this, listRouteData);
                rvRoute.setAdapter(adapterSearch);
                adapterSearch.notifyDataSetChanged();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

}
