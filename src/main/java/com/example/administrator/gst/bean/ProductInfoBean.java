/*
 * Describes a product-list response: the OkResponse subtype holds one ProductsInfoData, which
 * pairs a total count with a list of ProductsInfo entries. Each ProductsInfo is a flat product
 * record with prices, labels and a discount, plus three nested lists: colour options, related news
 * items, and style tips borrowed from StyleCollocationBean. Fields are public and also have
 * getters and setters, so direct access and the accessors reach the same storage.
 * StyleCollocationBean in turn lists ProductsInfo objects, so the two response types refer to each
 * other's nested classes.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.io.Serializable;
import java.util.List;

public class ProductInfoBean extends OkResponse {

    /**
     * Public and without accessors; it is null until assigned, so list code should check it before
     * reading products.
     */
    public ProductsInfoData data;

    public static class ProductsInfoData implements Serializable {

        /**
         * Stored separately from products; nothing here ties it to products.size(), so a page of
         * 20 items can carry a total of 200.
         */
        public int total;
        /**
         * Held by reference as given; null until assigned.
         */
        public List<ProductsInfo> products;

        /**
         * Serializable like its container; it is the element type shared by this response and by
         * StyleCollocationBean's products and styles lists.
         */
        public static class ProductsInfo implements Serializable {
            /**
             * Defaults to 0 until setLayoutType or a direct write changes it; no other field feeds
             * it.
             */
            public int layoutType;

            public int getLayoutType() {
                return layoutType;
            }

            public void setLayoutType(int layoutType) {
                this.layoutType = layoutType;
            }

            public String category_id;
            /**
             * choice_id, default_column_id and product_id are ints and read 0 when unset, whereas
             * the String ids read null.
             */
            public int choice_id;
            public String default_sku_id;
            public String designer_id;
            public String designer_name;
            public String collection_id;
            public String product_cover;
            public int default_column_id;
            public int product_id;
            /**
             * The float discount and its text form discount_text are separate fields; setting one
             * leaves the other unchanged, e.g. setDiscount(0.8f) does not alter discount_text.
             */
            public float discount;
            public String discount_text;
            public String product_name;
            /**
             * All prices are Strings, so no arithmetic or rounding happens in this class;
             * converting them is up to the reader.
             */
            public String product_price;
            public String product_series;
            public String sale_price;
            public String show_price;
            public String line_price;
            public String product_sn;
            public String top_label;
            public List<ProductColorBean> colors;
            public List<ProductNewsBean> news;
            /**
             * Boolean flag kept beside the news list; false by default and not computed from
             * whether news is empty.
             */
            public boolean showNews;
            /**
             * The element type comes from StyleCollocationBean rather than a local class, so
             * changing StyleCollocationTips changes this list too.
             */
            public List<StyleCollocationBean.StyleCollocationData.StyleCollocationNineData.StyleCollocationTips> styleCollocationTipses;
            /**
             * label_text and label_type are two separate strings; neither is derived from
             * top_label.
             */
            public String label_text;
            public String label_type;

            public String getCategory_id() {
                return category_id;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            public int getChoice_id() {
                return choice_id;
            }

            public void setChoice_id(int choice_id) {
                this.choice_id = choice_id;
            }

            public String getDefault_sku_id() {
                return default_sku_id;
            }

            public void setDefault_sku_id(String default_sku_id) {
                this.default_sku_id = default_sku_id;
            }

            public String getDesigner_id() {
                return designer_id;
            }

            public void setDesigner_id(String designer_id) {
                this.designer_id = designer_id;
            }

            public String getDesigner_name() {
                return designer_name;
            }

            public void setDesigner_name(String designer_name) {
                this.designer_name = designer_name;
            }

            public String getCollection_id() {
                return collection_id;
            }

            public void setCollection_id(String collection_id) {
                this.collection_id = collection_id;
            }

            public String getProduct_cover() {
                return product_cover;
            }

            public void setProduct_cover(String product_cover) {
                this.product_cover = product_cover;
            }

            public int getDefault_column_id() {
                return default_column_id;
            }

            public void setDefault_column_id(int default_column_id) {
                this.default_column_id = default_column_id;
            }

            public int getProduct_id() {
                return product_id;
            }

            public void setProduct_id(int product_id) {
                this.product_id = product_id;
            }

            public float getDiscount() {
                return discount;
            }

            public void setDiscount(float discount) {
                this.discount = discount;
            }

            public String getDiscount_text() {
                return discount_text;
            }

            public void setDiscount_text(String discount_text) {
                this.discount_text = discount_text;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getProduct_price() {
                return product_price;
            }

            public void setProduct_price(String product_price) {
                this.product_price = product_price;
            }

            public String getProduct_series() {
                return product_series;
            }

            public void setProduct_series(String product_series) {
                this.product_series = product_series;
            }

            public String getSale_price() {
                return sale_price;
            }

            public void setSale_price(String sale_price) {
                this.sale_price = sale_price;
            }

            public String getShow_price() {
                return show_price;
            }

            public void setShow_price(String show_price) {
                this.show_price = show_price;
            }
            public String getLine_price() {
                return line_price;
            }

            public void setLine_price(String line_price) {
                this.line_price = line_price;
            }

            public String getProduct_sn() {
                return product_sn;
            }

            public void setProduct_sn(String product_sn) {
                this.product_sn = product_sn;
            }

            public String getTop_label() {
                return top_label;
            }

            public void setTop_label(String top_label) {
                this.top_label = top_label;
            }

            /**
             * Returns the stored list itself, so edits made through the result change this
             * product's colours.
             */
            public List<ProductColorBean> getColors() {
                return colors;
            }

            public void setColors(List<ProductColorBean> colors) {
                this.colors = colors;
            }

            public List<ProductNewsBean> getNews() {
                return news;
            }

            public void setNews(List<ProductNewsBean> news) {
                this.news = news;
            }

            public boolean isShowNews() {
                return showNews;
            }

            public void setShowNews(boolean showNews) {
                this.showNews = showNews;
            }

            public List<StyleCollocationBean.StyleCollocationData.StyleCollocationNineData.StyleCollocationTips> getStyleCollocationTipses() {
                return styleCollocationTipses;
            }

            public void setStyleCollocationTipses(List<StyleCollocationBean.StyleCollocationData.StyleCollocationNineData.StyleCollocationTips> styleCollocationTipses) {
                this.styleCollocationTipses = styleCollocationTipses;
            }

            public String getLabel_text() {
                return label_text;
            }

            public void setLabel_text(String label_text) {
                this.label_text = label_text;
            }

            public String getLabel_type() {
                return label_type;
            }

            public void setLabel_type(String label_type) {
                this.label_type = label_type;
            }

            /**
             * Three public strings with no accessors; price here is separate from the
             * product-level price fields.
             */
            public static class ProductColorBean implements Serializable{

                public String color;
                public String price;
                public String rgb;
            }

            /**
             * Public fields only; news_id is an int while is_blockbuster stays a String and is not
             * interpreted here.
             */
            public static class ProductNewsBean implements Serializable{
                public int news_id;
                public String news_title;
                public String news_cover;
                public String news_url;
                public String is_blockbuster;
                public String summary;
            }
        }
    }
}
