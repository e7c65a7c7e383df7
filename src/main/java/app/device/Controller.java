package app.device;

import java.util.HashMap;

/**
 * The controller a projection IE describes, as IeParseTool returns it: the IE's TLV values by
 * their hex tag.
 */
public class Controller {
    final HashMap<String, String> tags = new HashMap<>(30);
}
