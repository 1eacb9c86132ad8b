package app.media.saver.home;

import com.dorronor.storysaver.My_Model.ResponseModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Holds the Gson type of ResponseModel; the owner is not kept.
 */
public class TypeHolder {
    public Type type = new TypeToken<ResponseModel>() {
    }.getType();

    public TypeHolder(Object owner) {
    }
}
