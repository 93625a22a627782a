package com.quaravik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.quaravik.backend.Backend.error;
import static com.quaravik.backend.Backend.map;
import static com.quaravik.backend.Backend.text;

/**
 * Part of the backend stand-in: products and their reviews, the cart, orders and their stages.
 * An order line moves one stage on per "stage_minutes" of the catalogue after the order is
 * placed: it is placed, then processed (and given a tracking number), then on through the stages
 * of its product's delivery process.
 */
class MarketRoutes {

    private final Backend backend;

    MarketRoutes(Backend backend) {
        this.backend = backend;
        backend.signedIn("GET", "/api/v1/product_categories", call -> {
            List<Object> categories = new ArrayList<>();
            for (JsonElement name : backend.state.list("product_categories")) {
                categories.add(map("name", name.getAsString()));
            }
            return map("product_categories", categories);
        });
        backend.signedIn("GET", "/api/v1/products.json", this::products);
        backend.signedIn("GET", "/api/v1/products/{id}", call ->
                map("status", true, "product", product(call, product(call.id(0)))));
        backend.signedIn("GET", "/api/v1/products/{id}/rates", call ->
                map("status", true, "reviews", reviews(product(call.id(0)))));
        backend.signedIn("POST", "/api/v1/products/{id}/rates", this::rate);
        backend.signedIn("POST", "/api/v1/customers/{id}/order_items", this::addItem);
        backend.signedIn("GET", "/api/v1/customers/{id}/cart", this::cart);
        backend.signedIn("PUT", "/api/v1/customers/{id}/order_items/{item}", this::updateItem);
        backend.signedIn("DELETE", "/api/v1/customers/{id}/order_items/{item}", call -> {
            call.account.cart.remove(line(call));
            return map("status", true, "message", "The item has been removed",
                    "main_info", backend.state.mainInfo(call.account));
        });
        backend.signedIn("POST", "/api/v1/customers/{id}/orders", this::placeOrder);
        backend.signedIn("GET", "/api/v1/customers/{id}/orders", this::orders);
        backend.signedIn("GET", "/api/v1/customers/{id}/orders/{order}", this::orderDetails);
    }

    private JsonObject product(int id) {
        JsonObject product = backend.state.find("products", id);
        if (product == null) {
            throw new Backend.Reply(404, map("errors", Collections.singletonList(
                    map("field_name", "product_id", "details", "No such product"))));
        }
        return product;
    }

    /** The bounds, from (inclusive) and to, of the asked page within size items. */
    static int[] page(Backend.Call call, int size) {
        int perPage = Math.max(1, call.queryInt("per_page", 20));
        int from = (Math.max(1, call.queryInt("page", 1)) - 1) * perPage;
        return new int[]{Math.min(from, size), Math.min(from + perPage, size)};
    }

    static boolean matches(String query, String... texts) {
        String q = query.trim().toLowerCase();
        for (String text : texts) {
            if (text.toLowerCase().contains(q)) {
                return true;
            }
        }
        return false;
    }

    private Object products(Backend.Call call) {
        List<Object> found = new ArrayList<>();
        for (JsonElement element : backend.state.list("products")) {
            JsonObject product = element.getAsJsonObject();
            if (matches(call.query("search"), text(product, "name"), text(product, "category"))) {
                found.add(product(call, product));
            }
        }
        int[] page = page(call, found.size());
        Map<String, Object> answer = map("status", true, "main_info", backend.state.mainInfo(call.account));
        // Past the last page the list is left out, which tells the app to stop paging.
        if (page[0] < page[1] || call.queryInt("page", 1) <= 1) {
            answer.put("products", found.subList(page[0], page[1]));
        }
        return answer;
    }

    private static String image(Backend.Call call, String path) {
        return "http://" + call.header("Host") + path;
    }

    private Map<String, Object> product(Backend.Call call, JsonObject product) {
        List<String> images = new ArrayList<>();
        for (JsonElement path : product.getAsJsonArray("images")) {
            images.add(image(call, path.getAsString()));
        }
        int id = product.get("id").getAsInt();
        return map("id", id, "name", text(product, "name"), "price", product.get("price").getAsFloat(),
                "stars_count", stars(product.getAsJsonArray("reviews")), "first_image", images.get(0),
                "all_images", images, "new_arrival", product.get("new_arrival").getAsBoolean(),
                "product_category", text(product, "category"), "description", text(product, "description"),
                "is_rated", call.account.ratedProducts.contains(id));
    }

    /** The average rating, to the nearest half star. */
    static float stars(JsonArray reviews) {
        if (reviews.size() == 0) {
            return 0;
        }
        float sum = 0;
        for (JsonElement review : reviews) {
            sum += review.getAsJsonObject().get("rating").getAsFloat();
        }
        return Math.round(2 * sum / reviews.size()) / 2f;
    }

    private static List<JsonElement> reviews(JsonObject item) {
        List<JsonElement> reviews = new ArrayList<>();
        for (JsonElement review : item.getAsJsonArray("reviews")) {
            reviews.add(0, review);
        }
        return reviews;
    }

    private Object rate(Backend.Call call) {
        JsonObject product = product(call.id(0));
        if (!call.account.ratedProducts.add(call.id(0))) {
            throw error("rating", "You have already rated this product");
        }
        product.getAsJsonArray("reviews").add(review(call, backend.state));
        return map("status", true, "message", "Thank you for your review",
                "main_info", backend.state.mainInfo(call.account));
    }

    /** The review the app sent under "rate", signed with the customer's name. */
    static JsonObject review(Backend.Call call, State state) {
        JsonObject rate = call.part("rate");
        float rating = rate.has("rating") ? rate.get("rating").getAsFloat() : 0;
        if (rating < 0 || rating > 5) {
            throw error("rating", "must be from 0 to 5");
        }
        JsonObject review = new JsonObject();
        JsonObject info = call.account.info == null ? new JsonObject() : call.account.info;
        review.addProperty("customer_name", (text(info, "name") + " " + text(info, "family_name")).trim());
        review.addProperty("review", text(rate, "review"));
        review.addProperty("rating", rating);
        review.addProperty("created_at", State.time(state.now()));
        return review;
    }

    private Object addItem(Backend.Call call) {
        JsonObject product = product(call.body.has("product_id") ? call.body.get("product_id").getAsInt() : 0);
        int quantity = call.body.has("quantity") ? call.body.get("quantity").getAsInt() : 1;
        State.CartLine line = null;
        for (State.CartLine inCart : call.account.cart) {
            if (inCart.product == product) {
                line = inCart;
            }
        }
        if (line == null) {
            call.account.cart.add(new State.CartLine(backend.state.nextId(), product, 0));
            line = call.account.cart.get(call.account.cart.size() - 1);
        }
        setQuantity(line, line.quantity + quantity);
        return map("status", true, "message", "The product has been added to your cart",
                "main_info", backend.state.mainInfo(call.account));
    }

    private static void setQuantity(State.CartLine line, int quantity) {
        if (quantity < 1 || quantity > 10) {
            throw error("quantity", "must be from 1 to 10");
        }
        line.quantity = quantity;
    }

    private static State.CartLine line(Backend.Call call) {
        for (State.CartLine line : call.account.cart) {
            if (line.id == call.id(1)) {
                return line;
            }
        }
        throw new Backend.Reply(404, map("errors", Collections.singletonList(
                map("field_name", "", "details", "No such item in the cart"))));
    }

    private Object updateItem(Backend.Call call) {
        setQuantity(line(call), call.body.has("quantity") ? call.body.get("quantity").getAsInt() : 0);
        return map("status", true, "message", "The quantity has been updated",
                "main_info", backend.state.mainInfo(call.account));
    }

    private float itemsTotal(List<State.CartLine> lines) {
        float total = 0;
        for (State.CartLine line : lines) {
            total += line.product.get("price").getAsFloat() * line.quantity;
        }
        return total;
    }

    private float shipping(List<State.CartLine> lines) {
        return lines.isEmpty() ? 0 : backend.state.catalogue.get("shipping_fee").getAsFloat();
    }

    private Object cart(Backend.Call call) {
        List<State.CartLine> cart = call.account.cart;
        List<Object> items = new ArrayList<>();
        for (State.CartLine line : cart) {
            items.add(map("id", line.id, "quantity", line.quantity, "product", map(
                    "name", text(line.product, "name"), "price", line.product.get("price").getAsFloat(),
                    "stars_count", stars(line.product.getAsJsonArray("reviews")),
                    "first_image", map("image_string", line.product.getAsJsonArray("images").get(0).getAsString()))));
        }
        float itemsTotal = itemsTotal(cart);
        float orderTotal = itemsTotal + shipping(cart);
        return map("status", true, "items", items, "kidu_balance", call.account.kidus, "items_total", itemsTotal,
                "shipping_value", shipping(cart), "order_total", orderTotal,
                "new_balance", call.account.kidus - orderTotal, "main_info", backend.state.mainInfo(call.account));
    }

    private Object placeOrder(Backend.Call call) {
        State.Account account = call.account;
        if (account.cart.isEmpty()) {
            throw error("", "Your cart is empty");
        }
        float shipping = shipping(account.cart);
        float total = itemsTotal(account.cart) + shipping;
        if (account.kidus < total) {
            throw error("", "You do not have enough Kidus for this order");
        }
        int id = backend.state.nextId();
        State.Order order = new State.Order(id, "QV-" + (1000 + id), backend.state.now(),
                new ArrayList<>(account.cart), shipping, total);
        account.orders.add(0, order);
        account.cart.clear();
        account.kidus -= total;
        backend.state.transaction(account, "Withdrawal", total, "Kidus", "Order " + order.number);
        return map("status", true, "message", "Your order has been placed",
                "main_info", backend.state.mainInfo(account));
    }

    private Object orders(Backend.Call call) {
        List<Object> found = new ArrayList<>();
        for (State.Order order : call.account.orders) {
            List<String> texts = new ArrayList<>();
            texts.add(order.number);
            for (State.CartLine line : order.lines) {
                texts.add(text(line.product, "name"));
            }
            if (matches(call.query("search"), texts.toArray(new String[0]))) {
                found.add(map("id", order.id, "order_number", order.number,
                        "created_at", State.time(order.placedAt), "total_price", order.total));
            }
        }
        int[] page = page(call, found.size());
        return map("status", true, "orders", found.subList(page[0], page[1]));
    }

    private Object orderDetails(Backend.Call call) {
        State.Order order = null;
        for (State.Order placed : call.account.orders) {
            if (placed.id == call.id(1)) {
                order = placed;
            }
        }
        if (order == null) {
            throw new Backend.Reply(404, map("errors", Collections.singletonList(
                    map("field_name", "", "details", "No such order"))));
        }
        long stageMillis = backend.state.catalogue.get("stage_minutes").getAsLong() * 60000;
        int reached = (int) ((backend.state.now() - order.placedAt) / stageMillis) + 1;
        List<Object> processed = new ArrayList<>();
        List<Object> notProcessed = new ArrayList<>();
        for (State.CartLine line : order.lines) {
            String process = text(line.product, "delivery_process");
            JsonArray names = backend.state.catalogue.getAsJsonObject("stages").getAsJsonArray(process);
            List<Object> stages = new ArrayList<>();
            for (int i = 0; i < Math.min(reached, names.size()); i++) {
                stages.add(map("stage_name", names.get(i).getAsString(), "delivery_process", process,
                        "created_at", State.time(order.placedAt + i * stageMillis)));
            }
            Map<String, Object> product = product(call, line.product);
            product.put("quantity", line.quantity);
            List<Object> products = Collections.singletonList(product);
            if (stages.size() >= 2) {
                processed.add(map("id", line.id, "order_tracking_number", "TRK" + (100000 + line.id),
                        "delivery_process", process, "created_at", State.time(order.placedAt),
                        "order_item_stages", stages, "products", products));
            } else {
                notProcessed.add(map("order_item_stages", stages, "products", products));
            }
        }
        return map("status", true, "shipping_fee", order.shippingFee, "order_items_processed", processed,
                "order_items_not_processed", notProcessed, "main_info", backend.state.mainInfo(call.account));
    }
}
