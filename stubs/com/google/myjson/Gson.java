// Stand-in for a repackaged Gson (outside code that can't be had here): hands on to the real
// Gson, naming fields by com.google.myjson.annotations.SerializedName where a field has one.
// The app only constructs it.
package com.google.myjson;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.GsonBuilder;
import com.google.myjson.annotations.SerializedName;

import java.lang.reflect.Field;

public class Gson {

    private final com.google.gson.Gson gson;

    public Gson() {
        gson = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
            @Override
            public String translateName(Field field) {
                SerializedName name = field.getAnnotation(SerializedName.class);
                return name != null ? name.value() : FieldNamingPolicy.IDENTITY.translateName(field);
            }
        }).create();
    }
}
