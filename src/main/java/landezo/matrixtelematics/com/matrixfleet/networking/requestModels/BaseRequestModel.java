package landezo.matrixtelematics.com.matrixfleet.networking.requestModels;

/**
 * The base model each api request model inherits from
 */
public abstract class BaseRequestModel {
}
