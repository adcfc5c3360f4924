package hooks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Makes the reflective calls into hidden platform methods. */
public final class ReflectionHooks {

	private ReflectionHooks() {}

	/** @return what the method returns when it is invoked on the target with the arguments */
	public static Object invoke(Method method, Object target, Object[] args)
			throws IllegalAccessException, InvocationTargetException {
		return method.invoke(target, args);
	}
}
