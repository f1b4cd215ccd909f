package com.netease.loginapi.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Helper class for performing background operations and publishing results
 * on the UI thread without having to manipulate threads and/or handlers.
 * </p>
 * An asynchronous task is defined by a computation that runs on a background thread and whose
 * result is published on the UI thread. An asynchronous task is defined by 3 generic types,
 * called <code>Params</code>, <code>Progress</code> and <code>Result</code>,
 * and 4 steps, called <code>onPreExecute</code>, <code>doInBackground</code>,
 * <code>onProgressUpdate</code> and <code>onPostExecute</code>.
 * </p>
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    /**
     * An {@link Executor} that executes tasks one at a time in serial
     * order. This serialization is global to a particular process.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR;

    /**
     * Shared by the whole process; it is newest-first and bounded, see FifoExecutor.
     */
    @SuppressWarnings("TypeMayBeWeakened")
    public static final FifoExecutor FIFO_EXECUTOR = new FifoExecutor();

    private static final String LOG_TAG = "AsyncTask";

    /**
     * The pool grows past CORE_POOL_SIZE threads only after sPoolWorkQueue holds its 10 entries.
     * With 128 threads busy and 10 runnables queued, the next execute is rejected with
     * RejectedExecutionException.
     */
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE = 1;

    /**
     * These are the message codes for sHandler. TaskResultHandler acts only on MESSAGE_POST_RESULT
     * and MESSAGE_POST_PROGRESS.
     */
    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;
    private static final int MESSAGE_PRE_EXECUTE = 4;

    private static final ThreadFactory sThreadFactory = new BackgroundThreadFactory();

    /**
     * Holds at most 10 waiting runnables. clearQueue() empties it, and runnables removed this way
     * never run.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(10);

    /**
     * Bound to the main looper, so messages are handled on the UI thread whichever thread sends
     * them.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper(), new MainHandlerCallback());
    /**
     * Volatile so that a setDefaultExecutor call is seen by execute calls on other threads.
     */
    private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;

    /**
     * Volatile because the calling thread writes RUNNING, the UI thread writes FINISHED, and any
     * thread may read it.
     */
    private volatile Status mStatus = Status.PENDING;

    /**
     * Indicates the current status of the task. Each status will be set only once
     * during the lifetime of a task.
     */
    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that {@link BackgroundTask#onPostExecute} has finished.
         */
        FINISHED,
    }


    static {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
        THREAD_POOL_EXECUTOR = threadPoolExecutor;
    }

    /**
     * Field initializers run before this body, so mWorker already exists here although it is
     * declared below. The owner link lets FifoExecutor reach this task when it drops its future.
     */
    public BackgroundTask() {
        this.mFuture = new FutureTaskImpl(this, mWorker);
        this.mFuture.setOwner(this);
    }

    /**
     * While false, postResultIfNotInvoked posts the given result. Once true, that method does
     * nothing.
     */
    final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    /**
     * Worker which will be executed by Executor with {@link com.netease.loginapi.util.BackgroundTask.TaskFuture}
     */
    private final TaskWorker<Params, Result> mWorker = new WorkerTaskImpl(this);
    private final TaskFuture<Result> mFuture;

    /**
     * params is filled by executeOnExecutor before the future is handed to the executor.
     */
    abstract static class TaskWorker<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    /**
     * A worker of {@link BackgroundTask} which will be executed by {@link Executor}
     */
    public static class TaskFuture<T> extends FutureTask<T> {
        /**
         * Set by the BackgroundTask constructor. FifoExecutor reads it to call onCancelled() on a
         * dropped task.
         */
        private BackgroundTask owner;

        public TaskFuture(Callable<T> callable) {
            super(callable);
        }

        public TaskFuture(Runnable runnable, T result) {
            super(runnable, result);
        }

        public BackgroundTask getOwner() {
            return owner;
        }

        public void setOwner(BackgroundTask owner) {
            this.owner = owner;
        }
    }

    /**
     * Clear stand-by tasks in queue.
     */
    public static void clearQueue() {
        ((SerialExecutor) SERIAL_EXECUTOR).clearTasks();
        // Runnables removed here never run and get no callback. Their tasks stay RUNNING, and
        // get() without a timeout keeps waiting unless the task is cancelled. FIFO_EXECUTOR's
        // queue is not touched; use its clearTasks() for that.
        sPoolWorkQueue.clear();
    }

    /**
     * The result travels as data[0] of a TaskMessage and is handled on the UI thread. It is
     * returned unchanged so a caller can return it in the same statement.
     */
    final Result postResult(Result result) {
        @SuppressWarnings("unchecked")
        Message message = sHandler.obtainMessage(MESSAGE_POST_RESULT, new TaskMessage<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    /**
     * Runs on the UI thread before {@link #doInBackground}.
     *
     * @see #onPostExecute
     * @see #doInBackground
     */
    public void onPreExecute() {
    }

    /**
     * Override this method to perform a computation on a background thread
     * This method can call {@link #publishProgress} to publish updates on the UI thread.
     * The parameters of the BackgroundTask are passed to this step.
     * The result of the computation must be returned by this step and will be passed back to the last step.
     *
     * @param params The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute
     * @see #onPostExecute
     * @see #publishProgress
     */
    public abstract Result doInBackground(Params... params);

    /**
     * Runs on the UI thread after {@link #doInBackground}.
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     * @see #onPreExecute
     * @see #doInBackground
     * @see #onCancelled(Object)
     */
    public void onPostExecute(Result result) {
    }

    /**
     * Runs on the UI thread after {@link #publishProgress} is invoked.
     * The specified values are the values passed to {@link #publishProgress}.
     *
     * @param values The values indicating progress.
     * @see #publishProgress
     * @see #doInBackground
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Called when the task was cancelled, or when it is dropped from a full {@link FifoExecutor} queue.
     *
     * @see #cancel(boolean)
     * @see #isCancelled()
     */
    public void onCancelled() {
    }

    /**
     * Runs on the UI thread instead of {@link #onPostExecute} when the task was cancelled.
     *
     * @see #cancel(boolean)
     * @see #isCancelled()
     */
    protected void onCancelled(Result result) {
        // The default bridges to the no-argument form, so overriding either one receives the
        // cancellation.
        onCancelled();
    }

    /**
     * Returns <tt>true</tt> if this task was cancelled before it completed
     * normally. If you are calling {@link #cancel(boolean)} on the task,
     * the value returned by this method should be checked periodically from
     * {@link #doInBackground} to end the task as soon as possible.
     *
     * @return <tt>true</tt> if task was cancelled before it completed
     * @see #cancel(boolean)
     */
    public final boolean isCancelled() {
        return mFuture.isCancelled();
    }

    /**
     * <p>Attempts to cancel execution of this task.  This attempt will
     * fail if the task has already completed, already been cancelled,
     * or could not be cancelled for some other reason. If successful,
     * and this task has not started when <tt>cancel</tt> is called,
     * this task should never run. If the task has already started,
     * then the <tt>mayInterruptIfRunning</tt> parameter determines
     * whether the thread executing this task should be interrupted in
     * an attempt to stop the task.</p>
     * </p>
     * After invoking this method, {@link #onCancelled(Object)} will be invoked
     * on the UI thread after the {@link #doInBackground(Object[])} method, and the
     * result of {@link #doInBackground(Object[])} method will be ignored. </p>
     * To ensure that a task is cancelled as quickly as possible,
     * You should always check the return value of {@link #isCancelled()}
     * periodically from {@link #doInBackground(Object[])} to end the task as soon as possible.
     * </p>
     *
     * @param mayInterruptIfRunning <tt>true</tt> if the thread executing this
     *                              task should be interrupted; otherwise, in-progress tasks are allowed
     *                              to complete.
     * @return <tt>false</tt> if the task could not be cancelled,
     * typically because it has already completed normally;
     * <tt>true</tt> otherwise
     * @see #isCancelled()
     * @see #doInBackground(Object[])
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return mFuture.cancel(mayInterruptIfRunning);
    }

    /**
     * Get the result of {@link #doInBackground(Object[])}.
     *
     * @return The result of {@link #doInBackground(Object[])}.
     * @throws java.util.concurrent.CancellationException The task is cancelled.
     * @throws java.util.concurrent.ExecutionException    Exception occurred during task.
     * @throws InterruptedException
     */
    public final Result get() throws InterruptedException, java.util.concurrent.ExecutionException {
        return mFuture.get();
    }

    /**
     * Returns result as {@link #get()} if task is completed within given timeout, or throws a {@link java.util.concurrent.TimeoutException}.
     *
     * @param timeout Elapsed time of timeout.
     * @param unit    The time unit of timeout.
     * @return result as {@link #get()}
     * @throws InterruptedException
     * @throws java.util.concurrent.ExecutionException
     * @throws java.util.concurrent.TimeoutException   task was not completed within the elapsed time of timeout.
     */
    public final Result get(long timeout, TimeUnit unit)
            throws InterruptedException, java.util.concurrent.ExecutionException, TimeoutException {
        return mFuture.get(timeout, unit);
    }

    /**
     * Executes the task with the specified parameters. The task returns
     * itself (this) so that the caller can keep a reference to it.
     */
    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    /**
     * Executes the task with the specified parameters on the given executor. The task returns
     * itself (this) so that the caller can keep a reference to it.
     */
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // A task runs only once. A second call throws whether the first run is still going or
        // already finished.
        if (this.mStatus != Status.PENDING) {
            switch (this.mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed "
                            + "(a task can be executed only once)");
                case PENDING:
                    break;
            }
        }
        // Set before onPreExecute and before the hand-off, so any later executeOnExecutor call on
        // this task throws.
        mStatus = Status.RUNNING;
        // On the main thread, onPreExecute runs here before the executor sees the task. From any
        // other thread it is only posted as MESSAGE_PRE_EXECUTE, so nothing orders it against
        // doInBackground.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            onPreExecute();
        } else {
            sHandler.obtainMessage(MESSAGE_PRE_EXECUTE, new TaskMessage<Integer>(this, 0)).sendToTarget();
        }
        // Params are stored before the hand-off so that the worker thread sees them when it runs.
        this.mWorker.params = params;
        // If this throws, mStatus is already RUNNING and the task can never be executed again.
        exec.execute(this.mFuture);
        return this;
    }

    /**
     * This method can be invoked from {@link #doInBackground} to publish updates on the UI thread
     * while the background computation is still running.
     * Each call to this method will trigger the execution of {@link #onProgressUpdate} on the UI thread.
     * <p/>
     * {@link #onProgressUpdate} will note be called if the task has been cancelled.
     *
     * @param values The progress values to update the UI
     * @see #onProgressUpdate
     * @see #doInBackground
     */
    protected final void publishProgress(Progress... values) {
        // The check happens at call time only. A progress message already queued is still
        // delivered after a later cancel.
        if (!isCancelled()) {
            sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new TaskMessage<Progress>(this, values)).sendToTarget();
        }
    }

    /**
     * Called on the UI thread from the result message. mStatus becomes FINISHED only after the
     * callback returns, so getStatus() reports RUNNING inside onPostExecute and onCancelled.
     */
    final void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        this.mStatus = Status.FINISHED;
    }

    final void postResultIfNotInvoked(Result result) {
        if (!mTaskInvoked.get()) {
            postResult(result);
        }
    }

    /**
     * Affects later execute(Params...) and execute(Runnable) calls, not tasks that have already
     * been handed over.
     */
    public static void setDefaultExecutor(Executor exec) {
        sDefaultExecutor = exec;
    }

    /**
     * Get the current status of this task.
     *
     * @return The current status.
     */
    public final Status getStatus() {
        return mStatus;
    }

    public static void init() {
        //touching the handler forces this class, and with it the main-thread handler, to be initialized here.
        sHandler.getLooper();
    }

    /**
     * Runs a plain Runnable on the default executor, with none of the task callbacks or status
     * checks.
     */
    public static void execute(Runnable runnable) {
        sDefaultExecutor.execute(runnable);
    }

    /**
     * Runs one wrapper at a time. execute starts a task only when active is null, and the next
     * task starts only on a further scheduleNext call.
     */
    static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> taskQueue = new ArrayDeque<Runnable>();
        Runnable active;

        private SerialExecutor() {
        }

        /**
         * poll() returns null on an empty deque. That clears active, so the next execute starts
         * its task at once.
         */
        protected synchronized void scheduleNext() {
            if ((active = taskQueue.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }

        public synchronized void execute(Runnable r) {
            // Each runnable is wrapped before queuing; the raw runnable is never queued directly.
            taskQueue.offer(new SerialTaskWrapper(this, r));
            if (active == null) {
                scheduleNext();
            }
        }

        public synchronized void clearTasks() {
            taskQueue.clear();
        }
    }


    //Runs queued tasks one at a time, newest first.
    //When more than MAX_QUEUE_SIZE tasks are waiting, the oldest one is dropped and its task gets onCancelled().
    public static class FifoExecutor implements Executor {
        /**
         * With a value of 1, the loop below hands over at most one runnable per call.
         */
        private static final int MAX_RUNNING = 1;
        /**
         * The drop happens only when more than 48 are waiting. With 49 queued, a new execute
         * removes the oldest and adds the new one, leaving 49.
         */
        private static final int MAX_QUEUE_SIZE = 48;

        final ArrayDeque<Runnable> taskQueue = new ArrayDeque<Runnable>();
        Runnable activeRunnable;

        @SuppressWarnings("UnnecessaryThis")
        protected synchronized void scheduleNext() {
            int running = 0;
            while(running < MAX_RUNNING) {
                running++;
                // pollLast takes the most recently offered wrapper. On an empty queue
                // activeRunnable becomes null, and the next execute schedules at once.
                if ((activeRunnable = taskQueue.pollLast()) != null) {
                    THREAD_POOL_EXECUTOR.execute(activeRunnable);
                } else {
                    break;
                }
            }
        }

        /**
         * Wrappers dropped here get no onCancelled() call.
         */
        public synchronized void clearTasks() {
            taskQueue.clear();
        }

        public synchronized void execute(final Runnable r) {
            if (taskQueue.size() > MAX_QUEUE_SIZE) {
                // remove() takes the head, which is the oldest entry, because offer appends at the
                // tail and scheduleNext reads from the tail.
                DelegatingRunnable runnable = (DelegatingRunnable) taskQueue.remove();
                Runnable delegate = runnable.getDelegate();
                if (delegate instanceof TaskFuture) {
                    BackgroundTask task = ((TaskFuture) delegate).getOwner();
                    // The future is cancelled, so isCancelled() becomes true and the task's
                    // completion is delivered as a cancellation through the handler.
                    task.cancel(false);
                } else {
                    // A runnable that is not a task future is kept rather than dropped, and is put
                    // back in its wrapper at the oldest end.
                    taskQueue.addFirst(runnable);
                }
            }
            taskQueue.offer(new FifoTaskWrapper(this, r));
            // Schedules only when nothing was started; otherwise the new wrapper waits in the
            // queue.
            if (this.activeRunnable == null) {
                scheduleNext();
            }
        }

        /**
         * An inner class, so each wrapper belongs to one FifoExecutor instance.
         */
        abstract class DelegatingRunnable implements Runnable {
            public Runnable delegate;

            @SuppressWarnings("InstanceVariableMayNotBeInitializedByReadObject")
            public DelegatingRunnable(Runnable r) {
                delegate = r;
            }

            public Runnable getDelegate() {
                return delegate;
            }
        }
    }

    /**
     * Handles only the result and progress codes. MESSAGE_PRE_EXECUTE and any other code fall to
     * default and are ignored. The private constructor binds it to the looper of the thread that
     * constructs it.
     */
    static class TaskResultHandler extends Handler {
        private TaskResultHandler() {
        }

        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            TaskMessage msgData = (TaskMessage) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // A result message always carries exactly one element.
                    msgData.task.finish(msgData.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    msgData.task.onProgressUpdate(msgData.data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Data is a varargs array: one element for a result, or all published values for progress.
     */
    static class TaskMessage<Data> {
        final BackgroundTask task;
        final Data[] data;

        @SuppressWarnings("InstanceVariableMayNotBeInitializedByReadObject")
        TaskMessage(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }


}
