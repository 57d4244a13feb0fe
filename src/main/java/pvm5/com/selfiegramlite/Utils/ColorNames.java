package pvm5.com.selfiegramlite.Utils;

public class ColorNames {
    /**
     * Colors in #RRGGBB form, picked by position. Some values repeat (#848484, #FFFFFF, #F78181),
     * so a color does not map to one unique index.
     */
    public static String [] colorArray = new String []{
        "#CEF6F5",      //light cyan
        "#F78181",        //light red
        "#F3E2A9",      //khaki
        "#FE9A2E",
        "#74DF00",
        "#190707",
        "#A4A4A4",
        "#B40404",        //dark red
        "#FE2E64",      //hotish red
        "#FFFFFF",
        "#FF0000",        //red
        "#848484",
        "#848484",        //grey
        "#04B431",        //green
        "#000000",       //black
        "#FFFFFF",      //white color
        "#F78181",
        "#DBA901",
        "#FA5882",
        "#FFFF00",
        "#BDBDBD",       //light grey
        "#FFBF00",       //pureish yellow
        "#81DAF5"        //skysish blue
    };
}
