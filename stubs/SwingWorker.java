/*
 * Stand-in for outside code: the small SwingWorker class the client's workers extend. start() runs
 * construct() off the event thread and then finished() on it; javax.swing.SwingWorker does the
 * work.
 */
public abstract class SwingWorker {
	private final javax.swing.SwingWorker<Object, Object> m_worker = new javax.swing.SwingWorker<Object, Object>() {
		protected Object doInBackground() {
			return construct();
		}

		protected void done() {
			finished();
		}
	};

	public abstract Object construct();

	public void finished() {
	}

	public void start() {
		m_worker.execute();
	}
}
