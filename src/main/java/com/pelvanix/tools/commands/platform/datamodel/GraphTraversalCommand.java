/*
 * Follows one named relation from each given entity in a model graph read as of a chosen time, and
 * prints the name and model key of every entity or reference reached. init fixes the time, builds
 * an EntitySource for that instant and wraps it in a ModelGraph using the store program library
 * schema. execute submits each traversal as a Scala future on a shared fixed-size executor and
 * waits up to ten seconds for it. It then resolves each child's name with a blocking lookup at the
 * same time.
 */
package com.pelvanix.tools.commands.platform.datamodel;

import akka.dispatch.ExecutionContexts;
import akka.dispatch.Futures;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.pelvanix.common.Clock;
import com.pelvanix.common.PelvanixExecutors;
import com.pelvanix.common.utils.CommonUtils;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.graph.traversal.Vertex;
import com.pelvanix.graph.traversal.model.ModelGraph;
import com.pelvanix.graph.traversal.processors.PathProcessorBuilder;
import com.pelvanix.graph.traversal.processors.Processor;
import com.pelvanix.model.core.IEntity;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.utils.EntitySource;
import com.pelvanix.model.utils.IModelEntitySource;
import com.pelvanix.programlibrary.StoreProgramLibrary;
import com.pelvanix.storage.utils.ConfigStoreUtils;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.CommandUtils;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import scala.concurrent.Await;
import scala.concurrent.Future;
import scala.concurrent.duration.Duration;

public class GraphTraversalCommand extends AbstractCommand {

  /**
   * Format for each printed child: the resolved name, then the model key.
   */
  private final static String CHILD_NAME_MK_MSG = "Name: %s, ModelKey: %s";
  private long time;
  private String path;
  private Set<String> entityModelKeys;
  /**
   * Static, so every instance shares one fixed-size pool for graph traversals.
   */
  private static ListeningExecutorService executor = PelvanixExecutors.instance().getFixedSizeExecutor("topo-graph-builder-exec");

  /**
   * modelGraph and entitySource are built in init for a single time, so every traversal in one run
   * sees the same snapshot.
   */
  private ModelGraph modelGraph;
  private IModelEntitySource entitySource;

  public GraphTraversalCommand(CommandState commandState) throws Exception {
    super(commandState);
  }

  @Override
  protected void populateOptions() {
    options.addOption(new CommandOption(ShortLongOption.modelKeys, true, "Model Keys of entities. Usage: -mk <mk1,mk2,mk3>"));
    options.addOption(new CommandOption(ShortLongOption.time, true, "Time at which command needs to be run. Usage: -t<time_in_milliseconds>"));
    options.addOption(new CommandOption(ShortLongOption.path, true, "Path from parent to child. Usage: -pt<path>. " +
        "Example in case of VM and VNIC: -pt vnics"));
  }

  @Override
  protected void init(String[] args) throws Exception {
    // The relation path is required; without it, the help is logged and the arguments are echoed
    // in the exception.
    if (!cmd.hasOption("pt")) {
      log(getHelp());
      throw new RuntimeException(String.format("Options not supported: %s", Arrays.toString(args)));
    }
    path = cmd.getOptionValue("pt");
    // Defaults to the current clock time, which also fixes the snapshot used for later name
    // lookups.
    time = cmd.hasOption("t") ? Long.parseLong(cmd.getOptionValue("t")) : Clock.instance().getCurrentTimeMillis();
    entityModelKeys = CommandUtils.processModelKeys(cmd.getOptionValue("mk"));

    entitySource = new EntitySource(time, commandState.getConfigStore());
    modelGraph = new ModelGraph(entitySource, StoreProgramLibrary.schema);
  }

  @Override
  protected void execute() throws Exception {

    for (String mk : this.entityModelKeys) {
      Future<Iterable<Object>> childrenFuture = getAllChildrenForParent(ModelKey.create(mk), this.path);
      Iterable<Object> children = null;
      try {
        // Any exception during the ten-second wait or the null removal is reported as a timeout,
        // and that model key is skipped.
        children = CommonUtils.removeNulls(Await.result(childrenFuture, Duration.create(10, TimeUnit.SECONDS)));
      } catch (Exception e) {
        log(String.format("Timeout exception: ModelKey [%s], path [%s]", mk, this.path));
        continue;
      }

      // Covers both an empty traversal and one whose results were all null.
      if (NullOrEmpty.isTrue(children)) {
        log(String.format("ModelKey [%s] and path [%s] ==> No entity found", mk, this.path));
        continue;
      }
      log(String.format("ModelKey [%s] and path [%s] ==>", mk, this.path));
      // IEntity and Reference children get their names through an async lookup that is awaited
      // immediately; any other object is printed directly to standard output instead of through
      // log.
      for (Object child : children) {
        if (child instanceof IEntity) {
          IEntity entity = (IEntity) child;
          ListenableFuture<String> nameFuture = ConfigStoreUtils.retrieveNameAsync(commandState.getConfigStore(), entity.getModelKey(), this.time);
          log(String.format(CHILD_NAME_MK_MSG, nameFuture.get(), entity.getModelKey()));
        } else if (child instanceof Reference) {
          Reference ref = (Reference) child;
          ListenableFuture<String> nameFuture = ConfigStoreUtils.retrieveNameAsync(commandState.getConfigStore(), ref.getModelKey(), this.time);
          log(String.format(CHILD_NAME_MK_MSG, nameFuture.get(), ref.getModelKey()));
        } else {
          System.out.println(child);
        }
      }
    }
  }

  /**
   * Builds a path processor starting at the parent's key and following relationName, drains it,
   * and keeps each non-null raw element; the work runs on the shared executor.
   */
  private final Future<Iterable<Object>> getAllChildrenForParent(@Nonnull final ModelKey parentModelKey, @Nonnull final String relationName) {

    return Futures.future(new Callable<Iterable<Object>>() {
      @Override
      public Iterable<Object> call() {
        Processor<Vertex, Vertex> processor = new PathProcessorBuilder(modelGraph)
                                                   .start(parentModelKey.getKey())
                                                   .rel(relationName)
                                                   .build();
        List<Object> objs = new ArrayList<Object>();
        while (processor.hasNext()) {
          Vertex v = processor.next();
          if (v != null && v.getRawElement() != null) {
            objs.add(v.getRawElement());
          }
        }
        return objs;
      }
    }, ExecutionContexts.fromExecutor(executor));
  }

  @Override
  public Command getCommand() {
    return Command.traversal;
  }
}
