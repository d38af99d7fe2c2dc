/*
 * Checks on the plain JVM, without Robolectric, which request parameters HttpRequest builds from
 * BaseParam subclasses and from addParam. For SearchParam the result is {cat_id=7, keyword=茶,
 * page=3}: fields are sorted by name and trimmed. Only the class and its direct superclass are
 * read, and null values are dropped unless the field filter is switched off.
 */
package com.brinetor.app.net;

import com.brinetor.app.bean.BaseParam;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * How HttpRequest collects the parameters a NetTask sends: the fields of a BaseParam and of its
 * direct superclass, sorted by name, trimmed, nulls left out while the filter is on.
 */
public class HttpRequestTest {

    /** Direct subclass of BaseParam: its superclass is BaseParam itself. */
    static class PageParam extends BaseParam {
        String page = "1";
        String size;
    }

    /** Two levels down: PageParam is the superclass read, BaseParam is no longer reached. */
    static class SearchParam extends PageParam {
        /**
         * The surrounding spaces are trimmed, so the value sent is 茶.
         */
        String keyword = " 茶 ";
        String cat_id = "7";
        /**
         * Hides PageParam's page = "1"; the value 3 from this class is the one sent.
         */
        String page = "3";
    }

    @Test
    public void setParamsReadsParamAndSuperclassSortedTrimmedWithoutNulls() {
        // Built with a null argument: setParams and getParams work without it.
        HttpRequest request = new HttpRequest(null).setParams(new SearchParam());

        // keys in name order, not declaration order; the subclass's page wins over PageParam's;
        // the null size is left out; BaseParam's fields are two levels up and not read
        assertEquals(Arrays.asList("cat_id", "keyword", "page"), new ArrayList<String>(request.getParams().keySet()));
        assertEquals("{cat_id=7, keyword=茶, page=3}", request.getParams().toString());

        // a pair with a null side is dropped, names and values are trimmed
        request.addParam("token", null).addParam(" uid ", " 42 ");
        assertEquals("{cat_id=7, keyword=茶, page=3, uid=42}", request.getParams().toString());
    }

    @Test
    public void withoutFilterNullFieldsGoAsEmpty() {
        // The filter is turned off before setParams reads the fields, so the null size becomes an
        // empty value instead of being left out.
        HttpRequest request = new HttpRequest(null).setFieldFilter(false).setParams(new SearchParam());

        assertEquals("{cat_id=7, keyword=茶, page=3, size=}", request.getParams().toString());
    }
}
