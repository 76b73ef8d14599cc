/*
 * One link of a chain: takes the InterceptorChain and returns its Response.
 */
package unnamed;

public interface Interceptor {

    Response intercept(InterceptorChain chain);

}
