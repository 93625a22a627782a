/*
 * Models the order-details reply: Gson splits the order's items into two lists, from
 * order_items_processed and order_items_not_processed, and also fills a status flag, a shipping
 * fee and a MainInfo block. Each processed entry carries an id, a tracking number, delivery
 * process text, a creation time, its products and a list of stages. Each unprocessed entry carries
 * only products and stages. Both entry types share OrderItemStages and declare a Boolean
 * itemProceed flag with no @SerializedName, initialised to true in OrderProceed and false in
 * OrderNotProceed.
 */
package com.quaravik.android.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.quaravik.android.pojos.Products;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailsResponse extends BaseModel implements Serializable {

    @SerializedName("status")
    private Boolean status;

    public ArrayList<OrderProceed> getOrdersProceed() {
        return ordersProceed;
    }

    public void setOrdersProceed(ArrayList<OrderProceed> ordersProceed) {
        this.ordersProceed = ordersProceed;
    }

    /**
     * Null when the reply lacks this key; each element is an OrderProceed built from one JSON
     * object.
     */
    @SerializedName("order_items_processed")
    private ArrayList<OrderProceed> ordersProceed;

    @SerializedName("order_items_not_processed")
    private ArrayList<OrderNotProceed> ordersNotProceed;

    @SerializedName("main_info")
    private MainInfo mainInfo;

    /**
     * Primitive float, so a missing shipping_fee reads as 0.
     */
    @SerializedName("shipping_fee")
    private float shippingFee;

    public ArrayList<OrderNotProceed> getOrdersNotProceed() {
        return ordersNotProceed;
    }

    public void setOrdersNotProceed(ArrayList<OrderNotProceed> ordersNotProceed) {
        this.ordersNotProceed = ordersNotProceed;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public MainInfo getMainInfo() {
        return mainInfo;
    }

    public void setMainInfo(MainInfo mainInfo) {
        this.mainInfo = mainInfo;
    }

    public float getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(float shippingFee) {
        this.shippingFee = shippingFee;
    }

    /**
     * Inner, not static, so each instance holds its enclosing OrderDetailsResponse, and Java
     * serialization of an entry writes that response too.
     */
    public class OrderProceed implements Serializable{
        @SerializedName("id")
        private int id;

        /**
         * Tracking numbers and timestamps are kept as raw strings; nothing here parses them.
         */
        @SerializedName("order_tracking_number")
        private String order_tracking_number;

        @SerializedName("delivery_process")
        private String delivery_process;

        @SerializedName("created_at")
        private String created_at;

        public ArrayList<OrderItemStages> getOrderItemStages() {
            return orderItemStages;
        }

        public void setOrderItemStages(ArrayList<OrderItemStages> orderItemStages) {
            this.orderItemStages = orderItemStages;
        }

        @SerializedName("order_item_stages")
        private ArrayList<OrderItemStages> orderItemStages;

        @SerializedName("products")
        private ArrayList<Products> products;

        private Boolean itemProceed=true;

        public Boolean getItemProceed() {
            return itemProceed;
        }

        public void setItemProceed(Boolean itemProceed) {
            this.itemProceed = itemProceed;
        }

        public ArrayList<Products> getProducts() {
            return products;
        }

        public void setProducts(ArrayList<Products> products) {
            this.products = products;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrder_tracking_number() {
            return order_tracking_number;
        }

        public void setOrder_tracking_number(String order_tracking_number) {
            this.order_tracking_number = order_tracking_number;
        }

        public String getDelivery_process() {
            return delivery_process;
        }

        public void setDelivery_process(String delivery_process) {
            this.delivery_process = delivery_process;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }

    public class OrderNotProceed implements Serializable{
        @SerializedName("products")
        private ArrayList<Products> products;

        @SerializedName("order_item_stages")
        private ArrayList<OrderItemStages> orderItemStages;

        private Boolean itemProceed=false;

        public Boolean getItemProceed() {
            return itemProceed;
        }

        public void setItemProceed(Boolean itemProceed) {
            this.itemProceed = itemProceed;
        }

        public ArrayList<Products> getProducts() {
            return products;
        }

        public void setProducts(ArrayList<Products> products) {
            this.products = products;
        }

        public ArrayList<OrderItemStages> getOrderItemStages() {
            return orderItemStages;
        }

        public void setOrderItemStages(ArrayList<OrderItemStages> orderItemStages) {
            this.orderItemStages = orderItemStages;
        }
    }

    public class OrderItemStages implements Serializable {

        public String getDelivery_process() {
            return delivery_process;
        }

        public void setDelivery_process(String delivery_process) {
            this.delivery_process = delivery_process;
        }

        public String getStage_name() {
            return stage_name;
        }

        public void setStage_name(String stage_name) {
            this.stage_name = stage_name;
        }

        String delivery_process;
        String stage_name;
        String created_at;

        public String getCreated_at() { return created_at; }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Selection state kept on the object, starting false. As a primitive it can't be null,
         * unlike the boxed itemProceed flags.
         */
        boolean isSelected = false;

    }

}
