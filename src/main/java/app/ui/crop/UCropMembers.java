/*
 * Reads, writes and invokes non-public members through reflection, looking each one up on the
 * exact class passed as owner, since getDeclaredField and getDeclaredMethod do not search
 * superclasses. Any reflective failure becomes an IllegalStateException, so callers handle no
 * checked exceptions.
 */
package app.ui.crop;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * uCrop keeps the members these decompiled callbacks use private or protected; they are reached
 * here by their real names on the class that declares them.
 */
public final class UCropMembers {

   private UCropMembers() {
   }

   /**
    * The cast is unchecked: a wrong T surfaces as a ClassCastException at the caller's assignment,
    * not here.
    */
   @SuppressWarnings("unchecked")
   public static <T> T get(Class<?> owner, Object receiver, String name) {
      try {
         return (T) field(owner, name).get(receiver);
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }

   public static void set(Class<?> owner, Object receiver, String name, Object value) {
      try {
         field(owner, name).set(receiver, value);
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }

   public static Object call(Class<?> owner, Object receiver, String name, Class<?>[] types, Object... args) {
      try {
         // types must match the declared parameter types exactly; an int parameter needs
         // int.class, not Integer.class.
         Method method = owner.getDeclaredMethod(name, types);
         method.setAccessible(true);
         return method.invoke(receiver, args);
      } catch (InvocationTargetException e) {
         Throwable cause = e.getTargetException();
         // A runtime exception or error from the invoked method is rethrown as it is, as if it had
         // been called directly; a checked one is wrapped.
         if (cause instanceof RuntimeException) throw (RuntimeException) cause;
         if (cause instanceof Error) throw (Error) cause;
         throw new IllegalStateException(cause);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   private static Field field(Class<?> owner, String name) {
      try {
         Field field = owner.getDeclaredField(name);
         field.setAccessible(true);
         return field;
      } catch (NoSuchFieldException e) {
         throw new IllegalStateException(e);
      }
   }
}
