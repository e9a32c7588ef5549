/*
 * Shows a vendor's menu items in a vertical RecyclerView, either as one flat list or as category
 * headers each followed by their items. The data arrives as JSON strings, from the fragment
 * arguments when the view is created or later through newOnTabChangedListener. Both paths clear
 * and refill the same four lists, set whichMenu, and hand arrayList and arrayListViewType to a new
 * AdapterRecommended. The arguments path also swaps parsed items for cart items with the same id.
 * init must run before any parsing, because it sets up rvRecommended, which the parsers attach the
 * adapter to.
 */
package com.cylavan.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylavan.R;
import com.cylavan.adapter.AdapterRecommended;
import com.cylavan.listeners.GetJsonArrayOnTabChangeListener;
import com.cylavan.listeners.NewOnTabChangeListener;
import com.cylavan.listeners.OnCustomItemClicListener;
import com.cylavan.models.ModelRecommended;
import com.cylavan.models.ModelRecommendedHeader;
import com.cylavan.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendedFragment extends Fragment implements OnCustomItemClicListener, NewOnTabChangeListener {
    /**
     * Root view inflated in onCreateView; init looks up the RecyclerView inside it.
     */
    View view;
    Context context;
    RecyclerView rvRecommended;
    AdapterRecommended adapterRecommended;
    /**
     * Category headers in parse order, filled only in sectioned mode;
     * convertSubMenyArrayListIntoJsonArray groups items under these.
     */
    ArrayList<ModelRecommendedHeader> arrayListFoodCategory = new ArrayList<>();
    /**
     * Every parsed menu item without headers, in display order.
     */
    ArrayList<ModelRecommended> arrayListFood = new ArrayList<>();
    /**
     * Adapter data mixing ModelRecommendedHeader and ModelRecommended objects; entry i is drawn
     * with view type arrayListViewType.get(i), so both lists must always grow and clear together.
     */
    ArrayList<Object> arrayList = new ArrayList<>();
    /**
     * View type per row of arrayList: 1 for a category header, 2 for a menu item.
     */
    ArrayList<Integer> arrayListViewType = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    GetJsonArrayOnTabChangeListener getJsonArrayListener;
    /**
     * 0 until data is loaded, then 1 when the flat menu array was used and 2 when the sectioned
     * sub-menu array was used.
     */
    int whichMenu = 0;
    Bundle bundle;
    /**
     * Items already in the cart; setDataFromBundle puts these objects in the list in place of
     * parsed items with the same id.
     */
    ArrayList<ModelRecommended> cartListItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_recommended, container, false);
        // The activity context is needed both by init for the layout manager and by
        // calculateDiscountedPrice to read the stored discount values.
        context = getActivity();
        // Must come before setDataFromBundle, which sets the adapter on rvRecommended.
        init();
        setListener();

        // Without arguments nothing is loaded here, and the list stays empty until
        // newOnTabChangedListener supplies data.
        bundle = getArguments();
        if (bundle != null) {
            // Unchecked cast of the serialized cart list; the replacement loops in
            // setDataFromBundle iterate over it.
            cartListItems = (ArrayList<ModelRecommended>) bundle.getSerializable("cartListItems");
            Log.e("Recommended cart items", "***" + cartListItems);
            setDataFromBundle();
        }
        return view;
    }

    private void setListener() {

    }

    private void init() {
        Log.e("new fragment get", "*****");
        rvRecommended = view.findViewById(R.id.rvRecommended);
        // Vertical linear layout, so headers and items stack in one column.
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecommended.setLayoutManager(linearLayoutManager);
    }

    /**
     * viewType uses the same codes as arrayListViewType, so 1 means a header row was clicked.
     */
    @Override
    public void onItemClickListener(int position, int viewType) {
        if (viewType == 1) {
            if (getJsonArrayListener != null) {
                if (whichMenu == 1) {
                }
            }
        }
    }

    /**
     * Rebuilds the list for a newly selected tab: a non-empty menuJson array gives a flat list,
     * otherwise subMenuJson is read as categories with items. A missing key or a non-numeric price
     * throws into the catch below; the lists then keep what was added before the failure and no
     * new adapter is set.
     */
    @Override
    public void newOnTabChangedListener(String title, String menuJson, String subMenuJson) {
        Log.e("New Rec Title", "*****" + title);
        Log.e("New Rec data", "*****" + menuJson);
        // All four lists are cleared together so indexes in arrayList and arrayListViewType stay
        // aligned with each other.
        arrayListFood.clear();
        arrayList.clear();
        arrayListViewType.clear();
        arrayListFoodCategory.clear();
        try {
            JSONArray jsonArray = new JSONArray(menuJson);
            // An empty flat array is what selects the sectioned branch below.
            if (jsonArray.length() > 0) {
                whichMenu = 1;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ModelRecommended modelRecommended = new ModelRecommended();
                    // The raw price string is parsed as a Double and rounded to two places for
                    // display; a non-numeric price throws NumberFormatException, which ends the
                    // whole parse.
                    modelRecommended.setAmount("" + AppUtils.round(Double.valueOf(jsonObject.getString("price")), 2));
                    // The discounted price is computed from the raw, unrounded price string.
                    modelRecommended.setDiscountedPrice("" + calculateDiscountedPrice(jsonObject.getString("price")));
                    // Here the timing label is always built, even for empty times;
                    // setDataFromBundle blanks it instead.
                    modelRecommended.setTimings("Timing " + jsonObject.getString("timefrom") + " - " + jsonObject.getString("timeto"));
                    modelRecommended.setBook_name(jsonObject.getString("name"));
                    modelRecommended.setImageUrl(jsonObject.getString("itempicture"));
                    modelRecommended.setDescription(jsonObject.getString("description"));
                    modelRecommended.setId(jsonObject.getInt("id"));
                    modelRecommended.setTimefrom(jsonObject.getString("timefrom"));
                    modelRecommended.setTimeto(jsonObject.getString("timeto"));
                    modelRecommended.setItemtype(jsonObject.getString("itemtype"));
                    modelRecommended.setDiscount(jsonObject.getString("discount"));
                    modelRecommended.setDiscountprice(jsonObject.getString("discountprice"));
                    modelRecommended.setPackingcharge(jsonObject.getString("packingcharge"));
                    modelRecommended.setMenucategoryid(jsonObject.getString("menucategoryid"));
                    modelRecommended.setMenucategoryname(jsonObject.getString("menucategoryname"));
                    modelRecommended.setMenusubcategoryname(jsonObject.getString("menusubcategoryname"));
                    modelRecommended.setMenusubcategoryid(jsonObject.getString("menusubcategoryid"));
                    modelRecommended.setIsrecommand(jsonObject.getString("isrecommand"));
                    modelRecommended.setVendorid(jsonObject.getInt("vendorid"));
                    modelRecommended.setStatus(jsonObject.getString("status"));
                    // In flat mode this is the index in the JSON array, which equals the row index
                    // in arrayList.
                    modelRecommended.setItemPosition(i);
                    // Every item starts unchecked on each reload.
                    modelRecommended.setIsChecked("0");
                    // Quantity is optional in the JSON and defaults to 0.
                    if (jsonObject.has("quantity")) {
                        modelRecommended.setQuantity(jsonObject.getInt("quantity"));
                    } else {
                        modelRecommended.setQuantity(0);
                    }

                    // The three lists grow in step, so in flat mode arrayListFood and arrayList
                    // hold the same objects at the same indexes.
                    arrayListFood.add(modelRecommended);
                    arrayList.add(modelRecommended);
                    arrayListViewType.add(2);
                }
                // A new adapter is built on every load, with this fragment passed in as the click
                // listener.
                adapterRecommended = new AdapterRecommended(context, RecommendedFragment.this, arrayList, arrayListViewType);
                rvRecommended.setAdapter(adapterRecommended);
            } else {
                // Reached only when the flat array is empty; subMenuJson must then be a JSON array
                // of categories, each holding a "Menuitems" array.
                JSONArray jsonArraySub = new JSONArray(subMenuJson);
                Log.e("sub data", "****" + jsonArraySub);
                whichMenu = 2;
                for (int i = 0; i < jsonArraySub.length(); i++) {
                    JSONObject jsonObject = jsonArraySub.getJSONObject(i);
                    ModelRecommendedHeader modelRecommendedHeader = new ModelRecommendedHeader();
                    // The header keeps the category id as a string; items are matched to it later
                    // through their menucategoryid.
                    modelRecommendedHeader.setFood_category(jsonObject.getString("name"));
                    modelRecommendedHeader.setId(jsonObject.getString("id"));
                    arrayListFoodCategory.add(modelRecommendedHeader);
                    arrayList.add(modelRecommendedHeader);
                    // The header is added even when its Menuitems array is empty, so two
                    // categories with 2 and 0 items give view types [1, 2, 2, 1].
                    arrayListViewType.add(1);
                    // getJSONArray throws when a category has no Menuitems key, which aborts the
                    // parse.
                    JSONArray jsonArrayItems = jsonObject.getJSONArray("Menuitems");
                    if (jsonArrayItems.length() > 0) {
                        for (int j = 0; j < jsonArrayItems.length(); j++) {
                            JSONObject jsonObjectInner = jsonArrayItems.getJSONObject(j);
                            ModelRecommended modelRecommended = new ModelRecommended();
                            // In this branch the price is parsed as a Float before rounding, while
                            // the flat branch parses a Double.
                            modelRecommended.setAmount("" + AppUtils.round(Float.valueOf(jsonObjectInner.getString("price")), 2));
                            modelRecommended.setDiscountedPrice("" + calculateDiscountedPrice(jsonObjectInner.getString("price")));
                            modelRecommended.setTimings("Timing " + jsonObjectInner.getString("timefrom") + " - " + jsonObjectInner.getString("timeto"));

                            modelRecommended.setBook_name(jsonObjectInner.getString("name"));
                            modelRecommended.setImageUrl(jsonObjectInner.getString("itempicture"));
                            modelRecommended.setDescription(jsonObjectInner.getString("description"));
                            modelRecommended.setId(jsonObjectInner.getInt("id"));
                            modelRecommended.setTimefrom(jsonObjectInner.getString("timefrom"));
                            modelRecommended.setTimeto(jsonObjectInner.getString("timeto"));
                            modelRecommended.setItemtype(jsonObjectInner.getString("itemtype"));
                            modelRecommended.setDiscount(jsonObjectInner.getString("discount"));
                            modelRecommended.setDiscountprice(jsonObjectInner.getString("discountprice"));
                            modelRecommended.setPackingcharge(jsonObjectInner.getString("packingcharge"));
                            modelRecommended.setMenucategoryid(jsonObjectInner.getString("menucategoryid"));
                            modelRecommended.setMenucategoryname(jsonObjectInner.getString("menucategoryname"));
                            modelRecommended.setMenusubcategoryname(jsonObjectInner.getString("menusubcategoryname"));
                            modelRecommended.setMenusubcategoryid(jsonObjectInner.getString("menusubcategoryid"));
                            modelRecommended.setIsrecommand(jsonObjectInner.getString("isrecommand"));
                            modelRecommended.setVendorid(jsonObjectInner.getInt("vendorid"));
                            modelRecommended.setStatus(jsonObjectInner.getString("status"));
                            modelRecommended.setIsChecked("0");
                            // Position restarts at 0 in each category, so it is the index within
                            // the category, not the row in arrayList.
                            modelRecommended.setItemPosition(j);

                            if (jsonObjectInner.has("quantity")) {
                                modelRecommended.setQuantity(jsonObjectInner.getInt("quantity"));
                            } else {
                                modelRecommended.setQuantity(0);
                            }

                            arrayListFood.add(modelRecommended);
                            arrayList.add(modelRecommended);
                            arrayListViewType.add(2);

                        }

                    }
                }
                adapterRecommended = new AdapterRecommended(context, RecommendedFragment.this, arrayList, arrayListViewType);
                rvRecommended.setAdapter(adapterRecommended);
            }
        } catch (Exception e) {
            // Parse errors are only printed; the previously set adapter stays attached.
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a flat JSON array from arrayListFood using the input key names. "price" holds the
     * rounded amount string rather than the raw price, and "quantity" the item's current quantity.
     * Display-only fields such as timings, discounted price, position and checked state are not
     * written.
     */
    private JSONArray convertArrayListIntoJsonArray() {

        JSONArray jsonArray = new JSONArray();
        try {

            for (int i = 0; i < arrayListFood.size(); i++) {
                JSONObject jsonObjectOuter = new JSONObject();
                jsonObjectOuter.put("price", arrayListFood.get(i).getAmount());
                jsonObjectOuter.put("name", arrayListFood.get(i).getBook_name());
                jsonObjectOuter.put("itempicture", arrayListFood.get(i).getImageUrl());
                jsonObjectOuter.put("description", arrayListFood.get(i).getDescription());
                jsonObjectOuter.put("id", arrayListFood.get(i).getId());
                jsonObjectOuter.put("timefrom", arrayListFood.get(i).getTimefrom());
                jsonObjectOuter.put("timeto", arrayListFood.get(i).getTimeto());
                jsonObjectOuter.put("itemtype", arrayListFood.get(i).getItemtype());
                jsonObjectOuter.put("discount", arrayListFood.get(i).getDiscount());
                jsonObjectOuter.put("discountprice", arrayListFood.get(i).getDiscountprice());
                jsonObjectOuter.put("packingcharge", arrayListFood.get(i).getPackingcharge());
                jsonObjectOuter.put("menucategoryid", arrayListFood.get(i).getMenucategoryid());
                jsonObjectOuter.put("menucategoryname", arrayListFood.get(i).getMenucategoryname());
                jsonObjectOuter.put("menusubcategoryname", arrayListFood.get(i).getMenusubcategoryname());
                jsonObjectOuter.put("menusubcategoryid", arrayListFood.get(i).getMenusubcategoryid());
                jsonObjectOuter.put("isrecommand", arrayListFood.get(i).getIsrecommand());
                jsonObjectOuter.put("vendorid", arrayListFood.get(i).getVendorid());
                jsonObjectOuter.put("status", arrayListFood.get(i).getStatus());
                jsonObjectOuter.put("quantity", arrayListFood.get(i).getQuantity());

                // Items are written in arrayListFood order, so a flat-mode list keeps its original
                // sequence.
                jsonArray.put(jsonObjectOuter);
            }

            Log.e("created array is", "***" + jsonArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a put throws, the objects added up to that point are returned.
        return jsonArray;
    }

    /**
     * Rebuilds the sectioned JSON shape, one object per header with id, name and a Menuitems
     * array. Items are placed by comparing their menucategoryid to the header id, ignoring case.
     * For example, headers "3" and "5" with items in categories 3, 5, 3 give Menuitems [item0,
     * item2] and [item1]. Items whose category has no header are left out.
     */
    private JSONArray convertSubMenyArrayListIntoJsonArray() {

        JSONArray jsonArrayOuter = new JSONArray();
        JSONArray jsonArray = new JSONArray();

        try {

            for (int i = 0; i < arrayListFoodCategory.size(); i++) {

                // each category gets its own items
                jsonArray = new JSONArray();
                JSONObject jsonObjectInner = new JSONObject();
                jsonObjectInner.put("id", arrayListFoodCategory.get(i).getId());
                jsonObjectInner.put("name", arrayListFoodCategory.get(i).getFood_category());

                // Each header scans all items, so the cost is headers times items.
                for (int j = 0; j < arrayListFood.size(); j++) {
                    if (!arrayListFood.get(j).getMenucategoryid().equalsIgnoreCase(arrayListFoodCategory.get(i).getId()))
                        continue;
                    JSONObject jsonObjectMenuItems = new JSONObject();
                    jsonObjectMenuItems.put("price", arrayListFood.get(j).getAmount());
                    jsonObjectMenuItems.put("name", arrayListFood.get(j).getBook_name());
                    jsonObjectMenuItems.put("itempicture", arrayListFood.get(j).getImageUrl());
                    jsonObjectMenuItems.put("description", arrayListFood.get(j).getDescription());
                    jsonObjectMenuItems.put("id", arrayListFood.get(j).getId());
                    jsonObjectMenuItems.put("timefrom", arrayListFood.get(j).getTimefrom());
                    jsonObjectMenuItems.put("timeto", arrayListFood.get(j).getTimeto());
                    jsonObjectMenuItems.put("itemtype", arrayListFood.get(j).getItemtype());
                    jsonObjectMenuItems.put("discount", arrayListFood.get(j).getDiscount());
                    jsonObjectMenuItems.put("discountprice", arrayListFood.get(j).getDiscountprice());
                    jsonObjectMenuItems.put("packingcharge", arrayListFood.get(j).getPackingcharge());
                    jsonObjectMenuItems.put("menucategoryid", arrayListFood.get(j).getMenucategoryid());
                    jsonObjectMenuItems.put("menucategoryname", arrayListFood.get(j).getMenucategoryname());
                    jsonObjectMenuItems.put("menusubcategoryname", arrayListFood.get(j).getMenusubcategoryname());
                    jsonObjectMenuItems.put("menusubcategoryid", arrayListFood.get(j).getMenusubcategoryid());
                    jsonObjectMenuItems.put("isrecommand", arrayListFood.get(j).getIsrecommand());
                    jsonObjectMenuItems.put("vendorid", arrayListFood.get(j).getVendorid());
                    jsonObjectMenuItems.put("status", arrayListFood.get(j).getStatus());
                    jsonObjectMenuItems.put("quantity", arrayListFood.get(j).getQuantity());

                    jsonArray.put(jsonObjectMenuItems);
                }
                // A header with no matching items still gets an empty Menuitems array.
                jsonObjectInner.put("Menuitems", jsonArray);


                jsonArrayOuter.put(jsonObjectInner);


            }


            // After the loop this logs only the last category's items.
            Log.e("inner array is", "***" + jsonArray);
            Log.e("outer array is", "***" + jsonArrayOuter);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArrayOuter;
    }

    /**
     * Returns the price less the combined percentage of the stored discount and the stored FR
     * discount, both read through AppUtils. Example: price "200", discount "10", FR discount "5"
     * gives 200 * 15 / 100 = 30 off, so 170.0. When the discount is "" or "0" the price comes back
     * unchanged, even if the FR discount is set. A non-numeric price or discount throws
     * NumberFormatException up to the caller's catch block.
     */
    private double calculateDiscountedPrice(String price) {
        double discount_price = 0;
        if (!AppUtils.getDiscount(context).equalsIgnoreCase("") && !AppUtils.getDiscount(context).equalsIgnoreCase("0")) {
            double amt = Double.valueOf(price);
            double discountAmt = Double.valueOf(price) * (Double.valueOf(AppUtils.getDiscount(context)) + Double.valueOf(AppUtils.getFRDiscount(context))) / 100;
            discount_price = amt - discountAmt;
        } else {
            discount_price = Double.valueOf(price);
        }

        Log.e("discounted price", "****" + discount_price + "***" + price + "****" + AppUtils.getDiscount(context));

        return discount_price;
    }

    /**
     * Same parsing as newOnTabChangedListener, but it reads "menu_item_array" and
     * "menu_sub_item_array" from the arguments. It also blanks timings without a real range, skips
     * categories with no items, and finally puts cart items in place of parsed ones with matching
     * ids.
     */
    private void setDataFromBundle() {

        Log.e("menu data", "*****" + bundle.getString("menu_item_array"));
        Log.e("sub menu data", "*****" + bundle.getString("menu_sub_item_array"));

        arrayListFood.clear();
        arrayList.clear();
        arrayListViewType.clear();
        arrayListFoodCategory.clear();
        try {
            // A missing "menu_item_array" key makes the parse fail into the catch at the end, and
            // nothing is shown.
            JSONArray jsonArray = new JSONArray(bundle.getString("menu_item_array"));
            if (jsonArray.length() > 0) {
                whichMenu = 1;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ModelRecommended modelRecommended = new ModelRecommended();
                    modelRecommended.setAmount("" + AppUtils.round(Double.valueOf(jsonObject.getString("price")), 2));
                    modelRecommended.setDiscountedPrice("" + calculateDiscountedPrice(jsonObject.getString("price")));
                    // A timing label is shown only when both times are non-empty and neither is
                    // "00:00". For example, "09:00" to "22:00" gives "Timing 09:00 - 22:00", while
                    // "00:00" to "22:00" gives "".
                    if (!jsonObject.getString("timefrom").equalsIgnoreCase("") && !jsonObject.getString("timeto").equalsIgnoreCase("") && !jsonObject.getString("timefrom").equalsIgnoreCase("00:00") && !jsonObject.getString("timeto").equalsIgnoreCase("00:00")) {
                        modelRecommended.setTimings("Timing " + jsonObject.getString("timefrom") + " - " + jsonObject.getString("timeto"));
                    } else {
                        modelRecommended.setTimings("");
                    }
                    modelRecommended.setBook_name(jsonObject.getString("name"));
                    modelRecommended.setImageUrl(jsonObject.getString("itempicture"));
                    modelRecommended.setDescription(jsonObject.getString("description"));
                    modelRecommended.setId(jsonObject.getInt("id"));
                    modelRecommended.setTimefrom(jsonObject.getString("timefrom"));
                    modelRecommended.setTimeto(jsonObject.getString("timeto"));
                    modelRecommended.setItemtype(jsonObject.getString("itemtype"));
                    modelRecommended.setDiscount(jsonObject.getString("discount"));
                    modelRecommended.setDiscountprice(jsonObject.getString("discountprice"));
                    modelRecommended.setPackingcharge(jsonObject.getString("packingcharge"));
                    modelRecommended.setMenucategoryid(jsonObject.getString("menucategoryid"));
                    modelRecommended.setMenucategoryname(jsonObject.getString("menucategoryname"));
                    modelRecommended.setMenusubcategoryname(jsonObject.getString("menusubcategoryname"));
                    modelRecommended.setMenusubcategoryid(jsonObject.getString("menusubcategoryid"));
                    modelRecommended.setIsrecommand(jsonObject.getString("isrecommand"));
                    modelRecommended.setVendorid(jsonObject.getInt("vendorid"));
                    modelRecommended.setStatus(jsonObject.getString("status"));
                    modelRecommended.setItemPosition(i);
                    modelRecommended.setIsChecked("0");

                    if (jsonObject.has("quantity")) {
                        modelRecommended.setQuantity(jsonObject.getInt("quantity"));
                    } else {
                        modelRecommended.setQuantity(0);
                    }

                    arrayListFood.add(modelRecommended);
                    arrayList.add(modelRecommended);
                    arrayListViewType.add(2);
                }

                // Replace parsed items with the matching items already in the cart
                for (ModelRecommended mc : cartListItems) {
                    for (int i = 0; i < arrayListFood.size(); i++) {
                        if (arrayListFood.get(i).getId() == mc.getId()) {
                            arrayListFood.set(i, mc);
                            arrayList.set(i, mc);
                            // Stop at the first match, so a duplicated id is replaced only once
                            // per cart item.
                            break;
                        }
                    }
                }

                adapterRecommended = new AdapterRecommended(context, RecommendedFragment.this, arrayList, arrayListViewType);
                rvRecommended.setAdapter(adapterRecommended);
            } else {
                JSONArray jsonArraySub = new JSONArray(bundle.getString("menu_sub_item_array"));
                Log.e("sub data", "****" + jsonArraySub);
                whichMenu = 2;
                for (int i = 0; i < jsonArraySub.length(); i++) {
                    JSONObject jsonObject = jsonArraySub.getJSONObject(i);
                    JSONArray jsonArrayItems = jsonObject.getJSONArray("Menuitems");
                    // Categories with no items get no header row, unlike the tab-change path.
                    if (jsonArrayItems.length() > 0) {
                        ModelRecommendedHeader modelRecommendedHeader = new ModelRecommendedHeader();
                        modelRecommendedHeader.setFood_category(jsonObject.getString("name"));
                        modelRecommendedHeader.setId(jsonObject.getString("id"));
                        arrayListFoodCategory.add(modelRecommendedHeader);
                        arrayList.add(modelRecommendedHeader);
                        arrayListViewType.add(1);
                        for (int j = 0; j < jsonArrayItems.length(); j++) {
                            JSONObject jsonObjectInner = jsonArrayItems.getJSONObject(j);
                            ModelRecommended modelRecommended = new ModelRecommended();
                            modelRecommended.setAmount("" + AppUtils.round(Float.valueOf(jsonObjectInner.getString("price")), 2));
                            modelRecommended.setDiscountedPrice("" + calculateDiscountedPrice(jsonObjectInner.getString("price")));
                            if (!jsonObjectInner.getString("timefrom").equalsIgnoreCase("") && !jsonObjectInner.getString("timeto").equalsIgnoreCase("") && !jsonObjectInner.getString("timefrom").equalsIgnoreCase("00:00") && !jsonObjectInner.getString("timeto").equalsIgnoreCase("00:00")) {
                                modelRecommended.setTimings("Timing " + jsonObjectInner.getString("timefrom") + " - " + jsonObjectInner.getString("timeto"));
                            } else {
                                modelRecommended.setTimings("");
                            }
                            modelRecommended.setBook_name(jsonObjectInner.getString("name"));
                            modelRecommended.setImageUrl(jsonObjectInner.getString("itempicture"));
                            modelRecommended.setDescription(jsonObjectInner.getString("description"));
                            modelRecommended.setId(jsonObjectInner.getInt("id"));
                            modelRecommended.setTimefrom(jsonObjectInner.getString("timefrom"));
                            modelRecommended.setTimeto(jsonObjectInner.getString("timeto"));
                            modelRecommended.setItemtype(jsonObjectInner.getString("itemtype"));
                            modelRecommended.setDiscount(jsonObjectInner.getString("discount"));
                            modelRecommended.setDiscountprice(jsonObjectInner.getString("discountprice"));
                            modelRecommended.setPackingcharge(jsonObjectInner.getString("packingcharge"));
                            modelRecommended.setMenucategoryid(jsonObjectInner.getString("menucategoryid"));
                            modelRecommended.setMenucategoryname(jsonObjectInner.getString("menucategoryname"));
                            modelRecommended.setMenusubcategoryname(jsonObjectInner.getString("menusubcategoryname"));
                            modelRecommended.setMenusubcategoryid(jsonObjectInner.getString("menusubcategoryid"));
                            modelRecommended.setIsrecommand(jsonObjectInner.getString("isrecommand"));
                            modelRecommended.setVendorid(jsonObjectInner.getInt("vendorid"));
                            modelRecommended.setStatus(jsonObjectInner.getString("status"));
                            modelRecommended.setIsChecked("0");
                            modelRecommended.setItemPosition(j);

                            if (jsonObjectInner.has("quantity")) {
                                modelRecommended.setQuantity(jsonObjectInner.getInt("quantity"));
                            } else {
                                modelRecommended.setQuantity(0);
                            }

                            arrayListFood.add(modelRecommended);
                            arrayList.add(modelRecommended);
                            arrayListViewType.add(2);
                        }
                    }
                }

                // Replace parsed items with the matching items already in the cart
                for (ModelRecommended mc : cartListItems) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i) instanceof ModelRecommended) {
                            if (((ModelRecommended) arrayList.get(i)).getId() == mc.getId()) {
                                arrayList.set(i, mc);
                                break;
                            }
                        }
                    }
                }
                // The adapter is created only after the cart overlay, so the first drawing already
                // shows cart quantities.
                adapterRecommended = new AdapterRecommended(context, RecommendedFragment.this, arrayList, arrayListViewType);
                rvRecommended.setAdapter(adapterRecommended);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
