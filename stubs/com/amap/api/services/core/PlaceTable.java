/*
 * Part of the stand-in for the AMap SDKs (no such class in the real SDK): the small table of known
 * places that the stand-in location, geocode, input-tip and route services answer from, in place
 * of AMap's servers. It holds a few cities, each with its centre, and a few places in their
 * districts (province, city, district, township, road, number, a point-of-interest name, the codes
 * and the position). Answers are computed from it: nearest place, name match, substring match,
 * haversine distance.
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

    private static final List<Place> CITIES = Arrays.asList(
            city("北京市", "北京市", "010", "110000", 39.904989, 116.405285),
            city("上海市", "上海市", "021", "310000", 31.231706, 121.472644),
            city("广东省", "广州市", "020", "440100", 23.125178, 113.280637),
            city("广东省", "深圳市", "0755", "440300", 22.547000, 114.085947),
            city("浙江省", "杭州市", "0571", "330100", 30.287459, 120.153576),
            city("四川省", "成都市", "028", "510100", 30.659462, 104.065735));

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
