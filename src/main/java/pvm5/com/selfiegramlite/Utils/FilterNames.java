/*
 * Holds filter display names grouped by category in static string arrays and returns one
 * category's array by its position in a lazily built list. The list is filled by add() on the
 * first getFilterName call. The order of the add calls fixes which index maps to which array.
 */
package pvm5.com.selfiegramlite.Utils;

import java.util.ArrayList;

public class FilterNames {

    /**
     * Every category array has ten entries except Bokeh, which has 26, so any index into a
     * returned array must be bounded by that array's own length.
     */
    public static String [] Arctic = new String [] {"Brisk","Cosy","Fireplace","Frosty","Ice","Snowflake","Sled","Beauty","Landscape","White"};

    public static String [] Bokeh = new String []{"Angelic","Nightlife","Soft","Spot","Vibrant","Warm","Ring","Glare","Burst","Disc","Halo","Rainbow","Cheshire","Dodo","Hatter","Curious","Caroline", "Solar","Juice","Valley","Amber","Scope","Cinema","Tease","Lilac","Nite"};

    public static String [] Chic = new String [] {"Bombshell","Vamp","Betty", "Marilyn","Excess","Candid","Moody","Bronzed","Uptown" , "Downtown"};

    public static String [] Ember = new String [] {"Cedar","Cedar High","Cedar Faded","Oak","Oak High","Oak Faded","Pine","Pine High","Pine Faded","Warm"};

    public static String [] Film = new String [] {"","","","","","","","","",""};

    public static String [] Geometric = new String [] {"","","","","","","","","",""};

    public static String [] Grain = new String [] {"","","","","","","","","",""};

    public static String [] Grunge = new String [] {"","","","","","","","","",""};

    public static String [] Leaks = new String [] {"","","","","","","","","",""};

    public static String [] Linen = new String [] {"","","","","","","","","",""};

    public static String [] Love = new String [] {"Bloom","Amethyst","Heart","Vanilla","Berry","Passion","Promise","Blind","Smile","Whisper"};

    public static String [] Lunar = new String [] {"Underground","Grit","Metro","Nite Lite","Night Heavy","Nite Faded","Beat","Synthesize","Bedford","Bowery"};
    public static String [] Monochrome = new String [] {"","","","","","","","","",""};
    public static String [] Nature = new String [] {"","","","","","","","","",""};
    public static String [] Noir = new String [] {"Strangers","Humprey","Asphalt","Vertigo","Gumshoe","Memento","Carbonite","Carbonit High","Platinum","Smoke"};
    public static String [] Quote = new String [] {"","","","","","","","","",""};
    public static String [] Radiance = new String [] {"","","","","","","","","",""};
    public static String [] Retro = new String [] {"","","","","","","","","",""};
    public static String [] Soleil = new String [] {"Paris","Impression","Claude","Pablo","Pastel","Impasto","Flamingo","Sonny","Deco","Collins"};
    public static String [] Tidal = new String [] {"Prism","Moxie","Sprawl","Surf","Finch","Australia","Grizzly","Beck","Wild","Stone"};
    public static String [] Urban = new String [] {"Mulberry","Madison","Hester","Essex","Tribeca","Waverly","Avenue A","York","Jersey","East 37"};
    public static String [] Venice = new String [] {"","","","","","","","","",""};
    public static String [] Wanderlust = new String [] {"Safari","Waypoint","Bivuac","Rucksack","Patagonia","Caravan","Rio Grande","Alpha","Delta","Olive"};

    /**
     * Stays empty until the first getFilterName call, then holds each category array in the fixed
     * order set by add().
     */
    public static ArrayList<String []> names = new ArrayList<String[]>();

    /**
     * Appends all 23 arrays, so positions run from 0 for Arctic to 22 for Wanderlust; for example,
     * 10 is Love and 14 is Noir.
     */
    private static void add(){

        names.add(Arctic);
        names.add(Bokeh);
        names.add(Chic);
        names.add(Ember);
        names.add(Film);
        names.add(Geometric);
        names.add(Grain);
        names.add(Grunge);
        names.add(Leaks);
        names.add(Linen);
        names.add(Love);
        names.add(Lunar);
        names.add(Monochrome);
        names.add(Nature);
        names.add(Noir);
        names.add(Quote);
        names.add(Radiance);
        names.add(Retro);
        names.add(Soleil);
        names.add(Tidal);
        names.add(Urban);
        names.add(Venice);
        names.add(Wanderlust);
    }


    /**
     * Returns the category array at the given position; getFilterName(2) yields Chic. A number
     * below 0 or above 22 makes ArrayList.get throw IndexOutOfBoundsException. The array returned
     * is the public field itself, so changes made through it change that category.
     */
    public static String [] getFilterName (int number){
        // Filled once; adding on every call would grow the list past its 23 categories.
        if (names.isEmpty()) {
            add();
        }
        return names.get(number);
    }

}
