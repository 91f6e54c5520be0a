/*
 * Turns one page of the bookings JSON array into Order objects and updates the orders screen. A
 * pending refresh first empties the list. Each object is then copied key by key into an Order,
 * with some status codes renamed and a status message built from the renamed value, and the Order
 * is appended. Afterwards either the empty view or the list is shown, and the adapter is notified
 * and isLoading cleared only when the page held orders. The spinner is stopped on every path,
 * including a parse failure.
 */
package in.zalbelia.near.controller;

import android.view.View;

import com.android.volley.Response;

import in.zalbelia.near.model.Order;
import in.zalbelia.near.model.OrderAttribute;
import in.zalbelia.near.model.OrderListing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrdersResponseListener implements Response.Listener<JSONArray> {
    final OrderListFragment orderListFragment;

    OrdersResponseListener(OrderListFragment orderListFragment) {
        this.orderListFragment = orderListFragment;
    }

    @Override
    public void onResponse(JSONArray orderArray) {
        boolean ordersLoaded = false;
        // Clearing before parsing makes a refresh replace the list instead of appending page 0 to
        // it; the notify right after keeps the ListView in step even if parsing then fails.
        if (orderListFragment.refreshing) {
            orderListFragment.orders.clear();
            orderListFragment.refreshing = false;
            orderListFragment.orderAdapter.notifyDataSetChanged();
        }
        // A JSONException stops the loop at the bad object: orders added before it stay, later
        // ones are dropped, and the code after the catch still runs.
        try {
            // ordersLoaded is the only way isLoading gets cleared here, so an empty page stops
            // further loading on scroll.
            if (orderArray.length() > 0)
                ordersLoaded = true;
            for (int i = 0; i < orderArray.length(); i++) {
                JSONObject orderObject = orderArray.getJSONObject(i);
                Order order = new Order();
                // Keys are copied only when present, so missing ones leave the Order's defaults.
                if (orderObject.has("uid")) {
                    order.setOrderId(orderObject.getString("uid"));
                }
                if (orderObject.has("status")) {
                    // Map server status codes to the labels shown to the user
                    order.setStatus(orderObject.getString("status"));
                    // Matching ignores case, and each check sees the value left by the one before
                    // it. No new label matches a later code, so done becomes COMPLETED and
                    // CANCELLED is kept as sent.
                    if (order.getStatus() != null && order.getStatus().equalsIgnoreCase("NEW")) {
                        order.setStatus("IN PROGRESS");
                    }
                    if (order.getStatus() != null && order.getStatus().equalsIgnoreCase("DONE")) {
                        order.setStatus("COMPLETED");
                    }
                    if (order.getStatus() != null && order.getStatus().equalsIgnoreCase("RECONFIRMED")) {
                        order.setStatus("CONFIRMED");
                    }
                }
                if (orderObject.has("date")) {
                    order.setDate(orderObject.getString("date"));
                }
                if (orderObject.has("area")) {
                    order.setArea(orderObject.getString("area"));
                }
                if (orderObject.has("address")) {
                    order.setAddress(orderObject.getString("address"));
                }
                if (orderObject.has("city")) {
                    order.setCity(orderObject.getString("city"));
                }
                if (orderObject.has("scheduleDate")) {
                    order.setScheduleDate(orderObject.getString("scheduleDate"));
                }
                if (orderObject.has("scheduleTimeSlot")) {
                    order.setScheduleTimeSlot(orderObject.getString("scheduleTimeSlot"));
                }
                if (orderObject.has("serviceName")) {
                    order.setServiceName(orderObject.getString("serviceName"));
                }
                if (orderObject.has("servicePrimaryPhoto")) {
                    order.setServicePrimaryPhoto(orderObject.getString("servicePrimaryPhoto"));
                }
                if (orderObject.has("price")) {
                    // Money fields are read as long; a value that cannot be read as a number
                    // throws and ends parsing.
                    order.setPrice(orderObject.getLong("price"));
                }
                if (orderObject.has("couponDiscount")) {
                    order.setCouponDiscount(orderObject.getLong("couponDiscount"));
                }
                if (orderObject.has("walletAmountDebit")) {
                    order.setWalletAmountDebit(orderObject.getLong("walletAmountDebit"));
                }
                if (orderObject.has("priceUnit")) {
                    order.setPriceUnit(orderObject.getString("priceUnit"));
                }
                if (orderObject.has("attributeValues")) {
                    JSONArray attrArray = orderObject.getJSONArray("attributeValues");
                    List<OrderAttribute> attributes = new ArrayList<>();
                    for (int j = 0; j < attrArray.length(); j++) {
                        JSONObject attrObj = attrArray.getJSONObject(j);
                        OrderAttribute orderAttr = new OrderAttribute();
                        // Both attributeLabel and attributeValueLabel are required; a missing one
                        // throws JSONException.
                        orderAttr.setName(attrObj.getString("attributeLabel"));
                        orderAttr.setValue(attrObj.getString("attributeValueLabel"));
                        attributes.add(orderAttr);
                    }
                    order.setAttributes(attributes);
                }
                if (orderObject.has("listing")) {
                    JSONObject listingObj = orderObject.getJSONObject("listing");
                    OrderListing listing = new OrderListing();
                    // Within listing, uuid, name, area and city are required, with name stored as
                    // the title and area as the locality; the other keys are optional.
                    listing.setUuid(listingObj.getString("uuid"));
                    listing.setTitle(listingObj.getString("name"));
                    if (listingObj.has("primaryPhoto")) {
                        listing.setPrimaryPhoto(listingObj.getString("primaryPhoto"));
                    }
                    listing.setLocality(listingObj.getString("area"));
                    listing.setCity(listingObj.getString("city"));
                    if (listingObj.has("phoneNumbers")) {
                        JSONArray phoneArray = listingObj.getJSONArray("phoneNumbers");
                        List<String> phones = new ArrayList<>();
                        for (int k = 0; k < phoneArray.length(); k++) {
                            phones.add(phoneArray.getString(k));
                        }
                        listing.setPhoneNumbers(phones);
                    }
                    if (listingObj.has("rating")) {
                        listing.setRating(listingObj.getDouble("rating"));
                    }
                    if (listingObj.has("reviewCount")) {
                        listing.setReviewCount(listingObj.getLong("reviewCount"));
                    }

                    order.setListing(listing);
                }
                // The message follows the renamed label, so server codes RECONFIRMED and CONFIRMED
                // get the same text; any other status gets no message.
                if (order.getStatus() != null) {
                    if (order.getStatus().equalsIgnoreCase("IN PROGRESS")) {
                        order.setStatusMessage("We have received your booking request and will confirm the status shortly.");
                    } else if (order.getStatus().equalsIgnoreCase("CONFIRMED")) {
                        String message = "Your booking is confirmed";
                        if (order.getScheduleDate() != null) {
                            // Example: scheduleDate D and slot S give Your booking is confirmed
                            // for D S; with no date, the slot is not used.
                            message = "Your booking is confirmed for " + order.getScheduleDate();
                            if (order.getScheduleTimeSlot() != null) {
                                message = message + " " + order.getScheduleTimeSlot();
                            }
                        }
                        order.setStatusMessage(message);
                    } else if (order.getStatus().equalsIgnoreCase("CANCELLED")) {
                        order.setStatusMessage("Your order is cancelled.");
                    } else if (order.getStatus().equalsIgnoreCase("COMPLETED")) {
                        order.setStatusMessage("Your order is completed.");
                    }
                }
                // An order is added even when most of its keys were absent.
                orderListFragment.orders.add(order);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        // The check is on the whole list, not this page: an empty later page keeps earlier orders
        // visible, while a refresh that returns [] shows the empty view.
        if (orderListFragment.orders.size() == 0) {
            orderListFragment.emptyView.setVisibility(View.VISIBLE);
            orderListFragment.orderListView.setVisibility(View.GONE);
        } else {
            orderListFragment.emptyView.setVisibility(View.GONE);
            orderListFragment.orderListView.setVisibility(View.VISIBLE);
        }
        if (ordersLoaded) {
            // A refresh that returned no orders was already notified when the list was cleared.
            orderListFragment.orderAdapter.notifyDataSetChanged();
            orderListFragment.isLoading = false;
        }
        orderListFragment.refreshLayout.setRefreshing(false);
    }
}
