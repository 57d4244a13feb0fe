package pvm5.com.selfiegramlite.Utils;

import android.os.Build;

public class DeviceHelper {

    static  String deviceType = "";


    /**
     * Returns deviceType as it stands; the version check does not change it.
     */
    static String returnDeviceType(){
        //if current API version is higher than that of FROYO
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){

        }
        return deviceType;
    }


}
