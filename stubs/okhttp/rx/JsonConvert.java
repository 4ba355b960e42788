/*
 * Stand-in for the app's repackaged Rx layer of the HTTP client (not served under this name):
 * parses the answer's body with fastjson into the type named by an anonymous subclass.
 */
package okhttp.rx;

import com.alibaba.fastjson.JSON;
import com.http.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Used as {@code new JsonConvert<JsonResponse<List<X>>>() {}}: the anonymous subclass keeps the
 * full generic type, which is read once here and given to the parser.
 */
public abstract class JsonConvert<T> implements Converter<T> {

    private final Type type;

    protected JsonConvert() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("JsonConvert needs its type argument: new JsonConvert<X>() {}");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    @Override
    public T convertSuccess(Response response) throws Exception {
        return JSON.parseObject(response.body().string(), type);
    }
}
