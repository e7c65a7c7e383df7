package app.device;

/**
 * The controller a projection IE describes, as IeParseTool returns it.
 */
public class Controller {
}
