/*
 * Style-matching response whose data holds detail groups (tips, products, title) and styles, a
 * list of product lists.
 */
package com.example.administrator.gst.bean;

import com.brinetor.app.bean.OkResponse;

import java.util.List;

public class StyleCollocationBean extends OkResponse {

    public StyleCollocationData data;

    public static class StyleCollocationData {
        public List<StyleCollocationNineData> detail;
        /**
         * Two-level list: styles.get(0) is itself a List of ProductsInfo, so readers index twice
         * to reach one product.
         */
        public List<List<ProductInfoBean.ProductsInfoData.ProductsInfo>> styles;

        public static class StyleCollocationNineData {
            public List<StyleCollocationTips> desc;
            public List<ProductInfoBean.ProductsInfoData.ProductsInfo> products;
            public String title;

            public static class StyleCollocationTips {
                public String content;
                public String sub_title;
                public String title;
            }
        }
    }
}
