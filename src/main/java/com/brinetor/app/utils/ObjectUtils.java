/*
 * Static helpers for null-aware equality and ordering, converting any object to a string, and
 * converting between primitive and boxed long and int arrays. The private constructor throws, so
 * the class is used only through its static methods.
 */
package com.brinetor.app.utils;

public class ObjectUtils {

    /**
     * Don't let anyone instantiate this class.
     */
    private ObjectUtils() {
        throw new AssertionError();
    }

    public static boolean isEquals(Object actual, Object expected) {
        // The same reference, including two nulls, is equal. Otherwise null equals only null, and
        // anything else falls back to equals. For example, isEquals(null, "") is false.
        return actual == expected || (actual == null ? expected == null : actual.equals(expected));
    }


    /**
     * 如果value的实例类型为String则强转为String、如果为空则返回“”，否则返回String.valueOf(value)
     * @param value value
     * @return String
     */
    public static String nullStrToEmpty(Object value) {
        // For example, null gives "", "abc" is returned as is, and the Integer 5 gives "5".
        return (value == null ? "" : (value instanceof String ? (String) value : String.valueOf(value)));
    }
    /**
     * 将long[]的数据类型转换为Long[]
     * @param arr arr
     * @return Long[]
     */
    public static Long[] transformLongArray(long[] arr){
        // A null array throws NullPointerException when its length is read, and an empty array
        // gives an empty result.
        Long[] longArray = new Long[arr.length];
        for(int i=0;i<arr.length;i++){
            longArray[i] = (arr[i]);
        }
        return longArray;
    }

    /**
     * 将Long[]的数据类型转换为long[]
     * @param arr arr
     * @return long[]
     */
    public static long[] transformLongArray(Long[] arr){
        long[] longArray = new long[arr.length];
        for(int i=0;i<arr.length;i++){
            // Every element must be non-null, because longValue on a null element throws
            // NullPointerException.
            longArray[i] = (arr[i].longValue());
        }
        return longArray;
    }

    public static Integer[] transformIntArray(int[] arr){
        Integer[] intArray = new Integer[arr.length];
        for(int i=0;i<arr.length;i++){
            intArray[i] = arr[i];
        }
        return intArray;
    }

    public static int[] transformIntArray(Integer[] arr){
        int[] intArray = new int[arr.length];
        for(int i=0;i<arr.length;i++){
            // Auto-unboxing a null element throws NullPointerException, so every element must be
            // non-null.
            intArray[i] = arr[i];
        }
        return intArray;
    }

    /**
     * Nulls sort first: compare(null, x) is -1, compare(x, null) is 1 and two nulls are 0. A
     * non-null key1 must implement Comparable, or the cast throws ClassCastException.
     */
    public static<V> int compare(V key1, V key2) {
        if(key1==null){
            return key2==null?0:-1;
        }
        if(key2==null){
            return 1;
        }
        return ((Comparable)key1).compareTo(key2);
    }
}
