/*
 * Prints a customer's admin or NAT domain tree as parent-to-children lines. init validates the
 * customer id, the domain type, an optional child object type filter and an optional root key;
 * without a root key it asks Layer3DomainHelper for the global NAT domain or the default domain,
 * then opens a session at the current clock time. execute picks the NAT or admin walk from the
 * root key's object type, each walk maps every visited key to its filtered child keys, and
 * printTree names the keys and logs one line per visited key.
 */
package com.pelvanix.tools.commands.platform.network;

import com.google.common.collect.Lists;
import com.pelvanix.common.Clock;
import com.pelvanix.common.utils.NullOrEmpty;
import com.pelvanix.model.core.BaseCoreEntity;
import com.pelvanix.model.core.NatDomain;
import com.pelvanix.model.core.Reference;
import com.pelvanix.model.core.system.ModelKey;
import com.pelvanix.model.protobufs.ObjectType;
import com.pelvanix.model.vmware.nsx.core.NsxFlowContext;
import com.pelvanix.programs.utils.Layer3DomainHelper;
import com.pelvanix.storage.config.ConfigStore;
import com.pelvanix.storage.config.ConfigStoreFactory;
import com.pelvanix.storage.session.ISession;
import com.pelvanix.storage.session.SessionFactory;
import com.pelvanix.tools.commands.framework.AbstractCommand;
import com.pelvanix.tools.commands.framework.Command;
import com.pelvanix.tools.commands.framework.CommandOption;
import com.pelvanix.tools.commands.framework.CommandState;
import com.pelvanix.tools.commands.framework.ICommand;
import com.pelvanix.tools.commands.framework.ShortLongOption;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class DomainPrinter extends AbstractCommand {

	/**
	 * Names must match the -ty text exactly, since valueOf is case sensitive: "nat" works, "NAT"
	 * fails init.
	 */
	private enum DomainType {admin, nat}

	private final Layer3DomainHelper l3DomainHelper;
	private int cid = -1;
	private DomainType domainType;
	/**
	 * Object types a child reference must have to be followed; filled by init from -ot or with
	 * every candidate type.
	 */
	private Set<ObjectType> ots = new HashSet<>();
	/**
	 * Root of the printed tree: the -mk value, or the helper's default for the chosen domain type.
	 */
	private ModelKey mk = null;
	private ISession session;

	public DomainPrinter(CommandState commandState) throws Exception {
		super(commandState);
		this.l3DomainHelper = Layer3DomainHelper.getInstance(commandState.getConfigStore());
	}

	@Override
	protected void populateOptions() {
		options.addOption(new CommandOption(ShortLongOption.customerId, true,
				"Customer id. Usage: -cid <CUST_ID> . Example -cid 1000"));
		options.addOption(new CommandOption(ShortLongOption.type, true,
				"This is optional. Domain Type. It supports two options: admin, nat. Default option is admin. Usage: -ty admin|nat"
		));
		options.addOption(new CommandOption(ShortLongOption.objectTypes, true,
				"This is optional. Print Domain which of this passed object type. Current supported domain types "
						+ "NAT_DOMAIN, LAYER3_DOMAIN, NSXT_FLOW_CONTEXT VELOCLOUD_ADMIN_DOMAIN"
				+ ". Usage: -ot <DOMAIN_OBJECT_TYPES>. Exaple: -ot NSXT_FLOW_CONTEXT"
		));
		options.addOption(new CommandOption(ShortLongOption.modelKeys, true,
				"This is optional. Use this parameter to consider this as root of the domain tree, else global will be treated as root. "
				+ "Usage -mk <ROOT_MODEL_KEY>. Example: -mk 1000:197:123456"
		));
	}

	@Override
	protected void init(String[] args) throws Exception {
		if (!cmd.hasOption("cid")) {
			throw new RuntimeException(getHelp());
		}
		try {
			this.cid = Integer.parseInt(cmd.getOptionValue("cid"));
		} catch (Exception e) {
			log(String.format("Please provide valid cid [%s]", cmd.getOptionValue("cid")));
			throw new RuntimeException(getHelp());
		}

		try {
			// Without -ty the type is admin; an unknown value such as "vpc" makes valueOf throw
			// and init stops with the help text.
			this.domainType = cmd.hasOption("ty") ?
					DomainType.valueOf(cmd.getOptionValue("ty")):
					DomainType.admin;
		} catch (Exception e) {
			log(String.format("Please provide valid domain type [%s]", cmd.getOptionValue("ty")));
			throw new RuntimeException(getHelp());
		}


		this.ots.clear();
		// Candidates are the types listed in the FLOW_CONTEXT type info plus NAT_DOMAIN; the -ot
		// value and the -mk object type must both be among them.
		List<ObjectType> candidatesOTs = Lists.newArrayList(commandState.getDataModel()
				.getTypeInfo(ObjectType.FLOW_CONTEXT)
				.getMetaForList());
		candidatesOTs.add(ObjectType.NAT_DOMAIN);
		if (cmd.hasOption("ot")) {
			try {
				// The whole -ot value goes to valueOf, so it names a single type and the filter
				// then holds exactly one.
				ObjectType ot = ObjectType.valueOf(cmd.getOptionValue("ot"));
				if (!candidatesOTs.contains(ot)) {
					log(String.format("Please provide valid domain ObjectType [%s]", cmd.getOptionValue("ot")));
					throw new RuntimeException(getHelp());
				}
				ots.add(ot);
			} catch(Exception e) {
				log(String.format("Please provide valid domain ObjectType [%s]", cmd.getOptionValue("ot")));
				throw new RuntimeException(getHelp());
			}
		} else {
			ots.addAll(candidatesOTs);
		}

		if (cmd.hasOption("mk")) {
			try {
				// A key that fails to parse, or whose object type is not a candidate, ends init
				// with the help text.
				mk = ModelKey.create(cmd.getOptionValue("mk"));
				ObjectType ot = ObjectType.valueOf(mk.getObjectType());
				if (!candidatesOTs.contains(ot)) {
					log(String.format("Please provide valid domain ObjectType [%s]", cmd.getOptionValue("ot")));
					throw new RuntimeException(getHelp());
				}
			} catch (Exception e) {
				log(String.format("Please provide valid root model key [%s]", cmd.getOptionValue("mk")));
				throw new RuntimeException(getHelp());
			}
		} else {
			// -ty matters only here: it picks which default root is looked up when no -mk is
			// given.
			if (domainType == DomainType.nat) {
				mk = this.l3DomainHelper.getGlobalNatDomain(cid);
			} else {
				mk = this.l3DomainHelper.getDefaultDomain(cid);
			}
		}

		this.session = SessionFactory.getInstance().getInitTimeSession(commandState.getConfigStore(),
				commandState.getDataModel(), Clock.instance().getCurrentTimeMillis());
	}

	@Override
	protected void execute() throws Exception {
		// 750 is the NAT domain object type
		if (mk.getObjectType() == 750) {
			// The root's type decides the walk, so -ty nat with an admin -mk still prints the
			// admin tree.
			printNatDomain(mk);
		} else {
			printAdminDomain(mk);
		}
	}

	private void printAdminDomain(ModelKey mk) throws Exception {
		// A missing root entity logs and returns without printing any tree.
		NsxFlowContext root = session.<NsxFlowContext>get(mk, BaseCoreEntity.PropertyName._canonical.name()).get();
		if(root == null) {
			log("Root Admin Domain not found mk: " + mk );
			return;
		}

		// Insertion order is the visit order, which is also the order printTree logs the parents
		// in.
		LinkedHashMap<ModelKey, Set<ModelKey>> childrenByParent =  new LinkedHashMap<>();
		LinkedList<ModelKey> queue = new LinkedList<>();
		// push and poll both work at the head of the list, so it acts as a stack and the walk is
		// depth first: from root R with children A and B, R is taken, both are pushed, and
		// whichever was pushed last is visited next.
		queue.push(mk);

		while(!queue.isEmpty()) {
			ModelKey currMk = queue.poll();
			if (currMk == null) {
				continue;
			}
			NsxFlowContext curr  = session.<NsxFlowContext>get(currMk, BaseCoreEntity.PropertyName._canonical.name()).get();

			// Leaves, and children whose entity is gone, get an entry too, so they print with an
			// empty child list.
			childrenByParent.put(currMk, new LinkedHashSet<>());

			if (curr != null && NullOrEmpty.isFalse(curr.getChildDomains())) {
				// Only references whose object type is in ots are kept, so a filtered-out child is
				// neither printed nor descended into.
				Set<ModelKey> children = filterMks(curr.getChildDomains());
				childrenByParent.get(currMk).addAll(children);
				children.forEach(queue::push);
			}
		}

		log("======= Admin Domain Tree =======");
		printTree(childrenByParent);
	}

	/**
	 * Same depth first walk as printAdminDomain, but each key is read as a NatDomain.
	 */
	private void printNatDomain(ModelKey mk) throws Exception {
		NatDomain natDomain = session.<NatDomain>get(mk, BaseCoreEntity.PropertyName._canonical.name()).get();
		if(natDomain == null) {
			log("NatDomain not found mk: " + mk);
			return;
		}

		LinkedHashMap<ModelKey, Set<ModelKey>> childrenByParent =  new LinkedHashMap<>();
		LinkedList<ModelKey> queue = new LinkedList<>();
		queue.push(mk);

		while(!queue.isEmpty()) {
			ModelKey currMk = queue.poll();
			if (currMk == null) {
				continue;
			}
			NatDomain curr  = session.<NatDomain>get(currMk, BaseCoreEntity.PropertyName._canonical.name()).get();
			childrenByParent.put(currMk, new LinkedHashSet<>());

			if (curr != null && NullOrEmpty.isFalse(curr.getChildDomains())) {
				Set<ModelKey> children = filterMks(curr.getChildDomains());
				childrenByParent.get(currMk).addAll(children);
				children.forEach(queue::push);
			}
		}

		log("======= Nat Domain Tree =======");
		printTree(childrenByParent);
	}

	private void printTree(LinkedHashMap<ModelKey, Set<ModelKey>> chidrenByParent) {
		if (NullOrEmpty.isTrue(chidrenByParent)) {
			log("No Domain Tree Found for Root: " + this.mk);
			return;
		}

		// Caches names for this print, so a key seen first as a child and later as a parent is
		// looked up once.
		Map<ModelKey, String> nameByMk =  new HashMap<>();
		for(ModelKey parentMk: chidrenByParent.keySet()) {
			ModelKeyWithName parent = new ModelKeyWithName(parentMk, getName(parentMk, nameByMk));
			// A HashSet, so children may print in a different order from the walk.
			Set<ModelKeyWithName> children = new HashSet<>();
			Set<ModelKey> childMks = chidrenByParent.get(parentMk);
			if (NullOrEmpty.isFalse(childMks)) {
				for(ModelKey childMk : childMks) {
					children.add(new ModelKeyWithName(childMk, getName(childMk, nameByMk)));
				}
			}
			log(String.format("Parent: [%s] ==> Children: [%s]", parent, children));
		}
	}

	/**
	 * Drops null references and those whose object type is outside ots, then returns their model
	 * keys as an unordered set; null or empty input gives an empty set.
	 */
	private Set<ModelKey> filterMks(Set<Reference> childDomains) {
		if (NullOrEmpty.isTrue(childDomains)) {
			return Collections.emptySet();
		}
		return childDomains.stream()
				.filter(Objects::nonNull)
				.filter(r -> ots.contains(ObjectType.valueOf(r.getModelKey().getObjectType())))
				.map(Reference::getModelKey)
				.collect(Collectors.toSet());
	}


	/**
	 * Reads the _name property; a null or empty name, or any exception from the lookup, gives
	 * NAME_NOT_FOUND, and that placeholder is cached too, so a failed key is not retried within
	 * one print.
	 */
	private String getName(ModelKey parentMk, Map<ModelKey, String> nameByMk) {
		return nameByMk.computeIfAbsent(parentMk, mk -> {
			try {
				String name = (String) this.session.retrieve(parentMk, BaseCoreEntity.PropertyName._name.name()).get();
				return NullOrEmpty.isFalse(name) ? name: "NAME_NOT_FOUND";
			} catch(Exception e) {
				return "NAME_NOT_FOUND";
			}
		});
	}

	/**
	 * Key and name pair used only to format printTree lines; toString shows the key's getKey()
	 * value, and equals and hashCode over both fields let the children set drop identical pairs.
	 */
	private static final class ModelKeyWithName {

		private final ModelKey mk;
		private final String name;

		private ModelKeyWithName(ModelKey mk, String name) {
			this.mk = mk;
			this.name = name;
		}

		@Override
		public String toString() {
			return "{" +
					"mk='" + mk.getKey() + '\'' +
					", name='" + name + '\'' +
					'}';
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			ModelKeyWithName that = (ModelKeyWithName) o;
			return Objects.equals(mk, that.mk) &&
					Objects.equals(name, that.name);
		}

		@Override
		public int hashCode() {
			return Objects.hash(mk, name);
		}
	}

	@Override
	public Command getCommand() {
		return Command.domain_printer;
	}

	public static void main(String[] args) throws Exception {
		ConfigStore configStore = ConfigStoreFactory.getInstance().getOrCreateStore(ConfigStoreFactory.StoreType.PSQL);
		ICommand command = new DomainPrinter(new CommandState(configStore));
		command.doWork(args);
		System.out.println("[All DONE]");
		System.exit(0);
	}

}
