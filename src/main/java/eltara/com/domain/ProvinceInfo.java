package eltara.com.domain;

import com.xuexiang.xui.widget.picker.wheelview.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province of assets/province.json, with its cities and each city's areas; the region pickers
 * show its name.
 */
public class ProvinceInfo implements IPickerViewData {
    private String name;
    private List<City> city;

    public String getName() {
        return name;
    }

    public List<City> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class City {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
