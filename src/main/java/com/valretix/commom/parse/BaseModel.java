/*
 * Base for models that fill their fields from JSON in decode and build a JSONObject from the given
 * object in encode.
 */
package com.valretix.commom.parse;

import org.json.JSONObject;

/**
 * 可与 JSON 互转的数据模型
 */
public abstract class BaseModel {

    public abstract void decode(JSONObject jsonObject);

    public abstract JSONObject encode(Object object);
}
