/*
 * Thread-local whose starting value on each thread depends on the type: false for 0, a new
 * ThreadState for 1, and 0L for any other type.
 */
package apicall;

import state.ThreadState;

public final class ThreadLocalFactory extends ThreadLocal {
    public final int t;
	
	public ThreadLocalFactory(int type){
		this.t = type;
	}
	@Override
	public final Object initialValue() {
		switch(t) {
		case 0:
			return Boolean.FALSE;
		case 1:
			return new ThreadState();
		default:
			return Long.valueOf(0L);
		}
	}
}
