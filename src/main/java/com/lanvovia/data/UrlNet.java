/*
 * Picks the server base address. When IS_RELEASE is true it returns the fixed production
 * addresses. Otherwise both getters return BASE_TEST_URL, which starts as the TEST2 entry and can
 * be switched by name through TestUrl. Both fields are public static and non-final, so a change
 * affects every later call.
 */
package com.lanvovia.data;

public class UrlNet {

    private static final String BASE_URL ="https://www.company.example/v_2_4"; //正式地址
    private static final String BASE_NEW_URL ="https://api.company.example"; //正式地址


    public static boolean IS_RELEASE = true; //是否为生产构建
    /**
     * This is evaluated once, at class initialization, and can be reassigned afterwards.
     */
    public static String BASE_TEST_URL = TestUrl.TEST2.getTestUrl(); //测试地址

    public enum TestUrl{
        TEST2("http://test2.company.example"),
        TEST3("http://test3.company.example"),
        DLG3("https://stage3.company.example"),
        API("https://api.company.example");

        private final String test_url;
        TestUrl(String test_url) {
            this.test_url=test_url;
        }
        public String getTestUrl() {
            return test_url;
        }

        /**
         * A linear search for an exact URL match that returns the constant's name, for example
         * "TEST3". It returns an empty string when nothing matches and throws on a null argument.
         */
        public static String getTitleByUrl(String test_url){
            String s = "";
            for (TestUrl test : TestUrl.values()) {
                if(test_url.equals(test.getTestUrl())){
                    s = test.toString();
                    break;
                }
            }
            return s;
        }

        /**
         * This is the reverse lookup: "DLG3" returns DLG3's URL. An unknown name returns an empty
         * string, and null throws.
         */
        public static String getUrlByTitle(String test_title){
            String s = "";
            for (TestUrl test : TestUrl.values()) {
                if(test_title.equals(test.toString())){
                    s = test.getTestUrl();
                    break;
                }
            }
            return s;
        }
    }

    public static String getName(){
        return IS_RELEASE?BASE_URL :BASE_TEST_URL;
    }

    public static String getNewName(){
        return IS_RELEASE?BASE_NEW_URL :BASE_TEST_URL;
    }


}
