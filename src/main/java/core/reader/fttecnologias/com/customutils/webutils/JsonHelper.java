package core.reader.fttecnologias.com.customutils.webutils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper
{
    /**
     * Método para serializar objetos a String
     * @param objConvert Objeto a serializar
     * @return Cadena JSON resultante
     */
    public static String ObjectToJson(Object objConvert)
    {
        // Each call creates its own Gson instance.
        return new Gson().toJson(objConvert);
    }

    /**
     * Método para instanciar objetos partiendo de un JSON
     * @param JsonToConvert Cadena JSON a deserializar
     * @param objType Tipo de objeto de salida
     * @return Objeto resultante
     */
    public static Object JsonToObject(String JsonToConvert, Class<?> objType)
    {
        // Returns Object, so the caller must cast it to objType.
        return new Gson().fromJson(JsonToConvert, objType);
    }

    /**
     * Método para verificar si la cadena es un JSON válido
     * @param jsonString Cadena a verificar
     * @return Bandera que indica si la cdena es un JSON válido o no
     */
    public static boolean isJSONValid(String jsonString)
    {
        // Object syntax is tried first, then array syntax. "{}" and "[]" return true, while a bare
        // value such as "42" returns false.
        try
        {
            new JSONObject(jsonString);
        }
        catch (JSONException ex)
        {
            try
            {
                new JSONArray(jsonString);
            }
            catch (JSONException ex1)
            {
                return false;
            }
        }
        return true;
    }
}
