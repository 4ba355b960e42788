/*
 * Part of the stand-in for the AMap SDKs (no such class in the real SDK): the small table of known
 * places that the stand-in location, geocode, input-tip and route services answer from, in place
 * of AMap's servers. It holds the cities of the app's city picker, each with its centre, and a
 * few places in the districts of some of them (province, city, district, township, road, number,
 * a point-of-interest name, the codes and the position). Answers are computed from it: nearest
 * place, name match, substring match, haversine distance.
 */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceTable {

    public static final class Place {
        public final String province;
        public final String city;
        public final String cityCode;
        /** Empty for a city centre. */
        public final String district;
        public final String adCode;
        public final String township;
        public final String townCode;
        public final String road;
        public final String number;
        /** The point of interest at this place; the city name for a city centre. */
        public final String name;
        public final double latitude;
        public final double longitude;

        Place(String province, String city, String cityCode, String district, String adCode, String township,
              String townCode, String road, String number, String name, double latitude, double longitude) {
            this.province = province;
            this.city = city;
            this.cityCode = cityCode;
            this.district = district;
            this.adCode = adCode;
            this.township = township;
            this.townCode = townCode;
            this.road = road;
            this.number = number;
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public boolean isCity() {
            return district.isEmpty();
        }

        public String getFormatAddress() {
            return province + (province.equals(city) ? "" : city) + district + township + road + number;
        }
    }

    /** The city centres: every city of the app's city picker (its city.json asset). */
    private static final List<Place> CITIES = Arrays.asList(
            city("北京市", "北京市", "010", "110000", 39.904989, 116.405285),
            city("天津市", "天津市", "022", "120000", 39.125596, 117.190182),
            city("河北省", "石家庄市", "0311", "130100", 38.045474, 114.502461),
            city("河北省", "唐山市", "0315", "130200", 39.635113, 118.175393),
            city("河北省", "秦皇岛市", "0335", "130300", 39.942531, 119.586579),
            city("河北省", "邯郸市", "0310", "130400", 36.612273, 114.490686),
            city("河北省", "保定市", "0312", "130600", 38.867657, 115.482331),
            city("山西省", "太原市", "0351", "140100", 37.857014, 112.549248),
            city("山西省", "大同市", "0352", "140200", 40.09031, 113.295259),
            city("内蒙古自治区", "呼和浩特市", "0471", "150100", 40.828319, 111.670801),
            city("内蒙古自治区", "包头市", "0472", "150200", 40.658168, 109.840405),
            city("辽宁省", "沈阳市", "024", "210100", 41.796767, 123.429096),
            city("辽宁省", "大连市", "0411", "210200", 38.91459, 121.618622),
            city("吉林省", "长春市", "0431", "220100", 43.886841, 125.3245),
            city("吉林省", "吉林市", "0432", "220200", 43.843577, 126.55302),
            city("黑龙江省", "哈尔滨市", "0451", "230100", 45.756967, 126.642464),
            city("黑龙江省", "大庆市", "0459", "230600", 46.590734, 125.11272),
            city("上海市", "上海市", "021", "310000", 31.231706, 121.472644),
            city("江苏省", "南京市", "025", "320100", 32.041544, 118.767413),
            city("江苏省", "无锡市", "0510", "320200", 31.574729, 120.301663),
            city("江苏省", "徐州市", "0516", "320300", 34.261792, 117.184811),
            city("江苏省", "常州市", "0519", "320400", 31.772752, 119.946973),
            city("江苏省", "苏州市", "0512", "320500", 31.299379, 120.619585),
            city("江苏省", "南通市", "0513", "320600", 32.016212, 120.864608),
            city("浙江省", "杭州市", "0571", "330100", 30.287459, 120.153576),
            city("浙江省", "宁波市", "0574", "330200", 29.868388, 121.549792),
            city("浙江省", "温州市", "0577", "330300", 28.000575, 120.672111),
            city("浙江省", "嘉兴市", "0573", "330400", 30.762653, 120.750865),
            city("浙江省", "绍兴市", "0575", "330600", 29.997117, 120.582112),
            city("浙江省", "金华市", "0579", "330700", 29.089524, 119.649506),
            city("安徽省", "合肥市", "0551", "340100", 31.86119, 117.283042),
            city("安徽省", "芜湖市", "0553", "340200", 31.326319, 118.376451),
            city("福建省", "福州市", "0591", "350100", 26.075302, 119.306239),
            city("福建省", "厦门市", "0592", "350200", 24.490474, 118.11022),
            city("福建省", "泉州市", "0595", "350500", 24.908853, 118.589421),
            city("江西省", "南昌市", "0791", "360100", 28.682892, 115.892151),
            city("江西省", "赣州市", "0797", "360700", 25.85097, 114.940278),
            city("山东省", "济南市", "0531", "370100", 36.675807, 117.000923),
            city("山东省", "青岛市", "0532", "370200", 36.072227, 120.384428),
            city("山东省", "烟台市", "0535", "370600", 37.539297, 121.391382),
            city("山东省", "潍坊市", "0536", "370700", 36.70925, 119.107078),
            city("山东省", "临沂市", "0539", "371300", 35.065282, 118.326443),
            city("河南省", "郑州市", "0371", "410100", 34.757975, 113.665412),
            city("河南省", "开封市", "0378", "410200", 34.797049, 114.341447),
            city("河南省", "洛阳市", "0379", "410300", 34.663041, 112.434468),
            city("湖北省", "武汉市", "027", "420100", 30.584355, 114.298572),
            city("湖北省", "宜昌市", "0717", "420500", 30.702636, 111.290843),
            city("湖北省", "襄阳市", "0710", "420600", 32.042426, 112.144146),
            city("湖南省", "长沙市", "0731", "430100", 28.19409, 112.982279),
            city("湖南省", "株洲市", "0733", "430200", 27.835806, 113.151737),
            city("湖南省", "岳阳市", "0730", "430600", 29.37029, 113.132855),
            city("广东省", "广州市", "020", "440100", 23.125178, 113.280637),
            city("广东省", "深圳市", "0755", "440300", 22.547, 114.085947),
            city("广东省", "珠海市", "0756", "440400", 22.224979, 113.553986),
            city("广东省", "汕头市", "0754", "440500", 23.37102, 116.708463),
            city("广东省", "佛山市", "0757", "440600", 23.028762, 113.122717),
            city("广东省", "惠州市", "0752", "441300", 23.079404, 114.412599),
            city("广东省", "东莞市", "0769", "441900", 23.046237, 113.746262),
            city("广东省", "中山市", "0760", "442000", 22.521113, 113.382391),
            city("广西壮族自治区", "南宁市", "0771", "450100", 22.82402, 108.320004),
            city("广西壮族自治区", "柳州市", "0772", "450200", 24.314617, 109.411703),
            city("广西壮族自治区", "桂林市", "0773", "450300", 25.274215, 110.299121),
            city("海南省", "海口市", "0898", "460100", 20.031971, 110.33119),
            city("海南省", "三亚市", "0899", "460200", 18.247872, 109.508268),
            city("重庆市", "重庆市", "023", "500000", 29.533155, 106.504962),
            city("四川省", "成都市", "028", "510100", 30.659462, 104.065735),
            city("四川省", "绵阳市", "0816", "510700", 31.46402, 104.741722),
            city("四川省", "宜宾市", "0831", "511500", 28.760189, 104.630825),
            city("贵州省", "贵阳市", "0851", "520100", 26.578343, 106.713478),
            city("贵州省", "遵义市", "0852", "520300", 27.706626, 106.937265),
            city("云南省", "昆明市", "0871", "530100", 25.040609, 102.712251),
            city("云南省", "丽江市", "0888", "530700", 26.872108, 100.233026),
            city("云南省", "大理白族自治州", "0872", "532900", 25.589449, 100.225668),
            city("西藏自治区", "拉萨市", "0891", "540100", 29.660361, 91.132212),
            city("陕西省", "西安市", "029", "610100", 34.263161, 108.948024),
            city("陕西省", "宝鸡市", "0917", "610300", 34.369315, 107.14487),
            city("陕西省", "咸阳市", "0910", "610400", 34.333439, 108.705117),
            city("甘肃省", "兰州市", "0931", "620100", 36.058039, 103.823557),
            city("甘肃省", "天水市", "0938", "620500", 34.578529, 105.724998),
            city("青海省", "西宁市", "0971", "630100", 36.623178, 101.778916),
            city("宁夏回族自治区", "银川市", "0951", "640100", 38.46637, 106.278179),
            city("新疆维吾尔自治区", "乌鲁木齐市", "0991", "650100", 43.825592, 87.616848),
            city("新疆维吾尔自治区", "克拉玛依市", "0990", "650200", 45.595886, 84.873946),
            city("香港特别行政区", "香港特别行政区", "1852", "810000", 22.320048, 114.173355),
            city("澳门特别行政区", "澳门特别行政区", "1853", "820000", 22.198951, 113.54909));

    /** The first place is the default position of the stand-in location service. */
    private static final List<Place> PLACES = Arrays.asList(
            new Place("北京市", "北京市", "010", "东城区", "110101", "东华门街道", "110101001000", "王府井大街", "255号", "王府井", 39.911207, 116.414750),
            new Place("北京市", "北京市", "010", "西城区", "110102", "西长安街街道", "110102001000", "西单北大街", "120号", "西单", 39.907500, 116.374000),
            new Place("北京市", "北京市", "010", "朝阳区", "110105", "建外街道", "110105001000", "建国门外大街", "1号", "国贸", 39.908700, 116.460500),
            new Place("北京市", "北京市", "010", "海淀区", "110108", "中关村街道", "110108012000", "中关村大街", "27号", "中关村", 39.983000, 116.316000),
            new Place("上海市", "上海市", "021", "黄浦区", "310101", "南京东路街道", "310101002000", "人民大道", "200号", "人民广场", 31.230400, 121.473700),
            new Place("上海市", "上海市", "021", "浦东新区", "310115", "陆家嘴街道", "310115005000", "世纪大道", "100号", "陆家嘴", 31.239700, 121.499800),
            new Place("广东省", "广州市", "020", "天河区", "440106", "天河南街道", "440106002000", "天河路", "208号", "天河城", 23.132200, 113.324600),
            new Place("广东省", "深圳市", "0755", "福田区", "440304", "福田街道", "440304008000", "福中三路", "2012号", "市民中心", 22.543100, 114.057900),
            new Place("广东省", "深圳市", "0755", "南山区", "440305", "粤海街道", "440305007000", "科苑南路", "3099号", "深圳湾", 22.533300, 113.930400),
            new Place("浙江省", "杭州市", "0571", "西湖区", "330106", "北山街道", "330106001000", "北山街", "1号", "西湖", 30.259000, 120.148000),
            new Place("四川省", "成都市", "028", "武侯区", "510107", "浆洗街街道", "510107001000", "武侯祠大街", "231号", "武侯祠", 30.645400, 104.048200));

    private PlaceTable() {
    }

    private static Place city(String province, String city, String cityCode, String adCode, double lat, double lon) {
        return new Place(province, city, cityCode, "", adCode, "", "", "", "", city, lat, lon);
    }

    public static Place defaultPlace() {
        return PLACES.get(0);
    }

    /**
     * Great-circle distance in metres (haversine).
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dLat = p2 - p1;
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * The places (not city centres) ordered by distance from the point, nearest first.
     */
    public static List<Place> byDistance(final double lat, final double lon) {
        // Only the fixed places are ranked, so any point, even one far from all of them, is
        // described as the nearest table place, whereas the real reverse-geocode service describes
        // the spot queried.
        List<Place> result = new ArrayList<>(PLACES);
        Collections.sort(result, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(lat, lon, a.latitude, a.longitude), distance(lat, lon, b.latitude, b.longitude));
            }
        });
        return result;
    }

    /**
     * Forward geocode: the places and city centres that the address names, best match first (a
     * point of interest or road over a district over a city). A city that the table knows limits
     * the search to it.
     */
    public static List<Place> byAddress(String address, String city) {
        List<Place> result = new ArrayList<>();
        if (address == null || address.trim().isEmpty()) {
            return result;
        }
        final String name = address.trim();
        boolean knownCity = false;
        for (Place c : CITIES) {
            knownCity |= sameCity(c, city);
        }
        // Candidates come only from this table, so an address naming anything else yields an empty
        // list, where the real geocoder searches its full address data.
        List<Place> all = new ArrayList<>(PLACES);
        all.addAll(CITIES);
        for (Place p : all) {
            if ((!knownCity || sameCity(p, city)) && score(p, name) > 0) {
                result.add(p);
            }
        }
        Collections.sort(result, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return score(b, name) - score(a, name);
            }
        });
        return result;
    }

    /**
     * Input tips: the places whose name, road, district or township contains the keyword; places
     * of the given city first, or only those when cityLimit is set.
     */
    public static List<Place> byKeyword(String keyword, final String city, boolean cityLimit) {
        List<Place> result = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return result;
        }
        String k = keyword.trim();
        for (Place p : PLACES) {
            // Plain substring tests on four fields of the fixed places; city centres never appear
            // as tips, unlike the real input-tip service, which searches its whole
            // point-of-interest data.
            boolean match = p.name.contains(k) || p.road.contains(k) || p.district.contains(k) || p.township.contains(k);
            if (match && (!cityLimit || sameCity(p, city))) {
                result.add(p);
            }
        }
        Collections.sort(result, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return (sameCity(a, city) ? 0 : 1) - (sameCity(b, city) ? 0 : 1);
            }
        });
        return result;
    }

    private static int score(Place p, String name) {
        if (!p.isCity() && (name.contains(p.name) || p.name.contains(name) || name.contains(p.road))) {
            return 3;
        }
        if (!p.isCity() && name.contains(p.district)) {
            return 2;
        }
        if (p.isCity() && (name.contains(p.city) || p.city.contains(name))) {
            return 1;
        }
        return 0;
    }

    /**
     * A city given by name (with or without its suffix) or by city code.
     */
    private static boolean sameCity(Place p, String city) {
        if (city == null || city.trim().isEmpty()) {
            return false;
        }
        String c = city.trim();
        return p.city.contains(c) || c.contains(p.city) || c.equals(p.cityCode);
    }
}
