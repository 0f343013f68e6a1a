package com.zenviria.mobilesdk.gson;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {

  /**
   * Translates the field name into its JSON field name representation.
   *
   * @param f the field object that we are translating
   * @return the translated field name.
   */
  public String translateName(Field f);
}
